package com.ralveto.web;

/**
 * Request to register a web account with the given email and password.
 */
public class RegisterRequest extends LoginRequest {

}
