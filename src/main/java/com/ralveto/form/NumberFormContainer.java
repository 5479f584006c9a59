/*
 * Lets a holder expose the NumberForm it currently uses and replace it.
 */
package com.ralveto.form;

public interface NumberFormContainer {

  NumberForm getNumberForm();

  void setNumberForm(NumberForm numberForm);

}
