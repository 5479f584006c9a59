/*
 * Splits an HTML stream into elements and passes each one to the callbacks as an event: document
 * start, tag, text, comment, unparsed tag body, charset and document end. Elements are cut at '<'
 * and '>', but a quoted attribute value inside a tag may contain either character. With no charset
 * given, input is read one raw byte per char and every event is held in BufferedParserCallbacks. A
 * content-type http-equiv META that names a supported charset switches reading to a decoding
 * reader on the same stream. The held elements are then re-decoded in that charset and flushed,
 * and later events go straight to the callbacks.
 */
package com.ralveto.util.htmlparser;

import com.ralveto.util.StringUtils;
import com.ralveto.util.htmlparser.HTMLTag.Type;
import com.ralveto.util.htmlparser.SimpleParser.BufferedParserCallbacks.CallbackMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleParser {

	/**
	 * Tags whose text body is not parsed (e.g., Javascript code). Everything
	 * up to the matching end tag is collected as plain text and reported as
	 * the tag's unparsed body; parsing then continues after the end tag.
	 */
	private static final String[] UNPARSING_TAGS;

	/**
	 * A META charset found in this list is ignored, and parsing keeps reading raw bytes.
	 */
	private static final List<Charset> UNSUPPORTED_CHARSETS;

	static {
		UNPARSING_TAGS = new String[] { "script", "style" };

		UNSUPPORTED_CHARSETS = Arrays.asList(Charset
				.forName("UTF-16"));
	}

	public static void parse(InputStream htmlIS, ParserCallback... callbacks)
			throws IOException {
		// A null charset selects META charset detection.
		parse(htmlIS, null, callbacks);
	}

	public static void parse(InputStream htmlIS, Charset charset,
			ParserCallback... callbacks) throws IOException {
		new SimpleParser(htmlIS, charset, callbacks).parse();
	}

	public static void parse(Reader htmlReader, ParserCallback... callbacks)
			throws IOException {
		new SimpleParser(htmlReader, callbacks).parse();
	}

	/**
	 * False while raw bytes come from htmlIS; readCh and the callback buffering both depend on it.
	 */
	protected boolean charsetIdentified;

	protected BufferedParserCallbacks callbackBufs;

	protected InputStream htmlIS;

	protected Reader htmlReader;

	private StringBuilder sb = new StringBuilder();
	/**
	 * Lookahead char kept between nextElement calls. It starts at 0, so the first call reads a
	 * fresh char and never appends this 0.
	 */
	private int ch;

	private boolean intag;
	private boolean intag_and_isattr;

	private boolean intag_isattr_and_inquote;
	private int quote;

	protected final int EOF = -1;

	private static final int READER_BUFFER_SIZE = 8 * 1024;

	private char[] readerBuf;

	/**
	 * Both start at 0, so the first readCh in reader mode refills readerBuf.
	 */
	private int numOfCharInBuf;
	private int bufPos;

	/**
	 * @param htmlIS
	 *            HTML input stream.
	 * @param charset
	 *            if null, then parser will search for META charset; if not
	 *            null, parser will not search for original META
	 *            <code>Content-Type</code> and charset.
	 */
	protected SimpleParser(InputStream htmlIS, Charset charset,
			ParserCallback... callbacks) {
		super();

		readerBuf = new char[SimpleParser.READER_BUFFER_SIZE];

		// A known charset skips META detection, so events are never buffered.
		this.charsetIdentified = charset != null;
		this.callbackBufs = new BufferedParserCallbacks(!charsetIdentified,
				callbacks);

		if (!this.charsetIdentified) {
			// Raw mode: each byte becomes one char, which replaceCharset later re-decodes.
			this.htmlIS = htmlIS;
		} else {
			this.htmlReader = new InputStreamReader(htmlIS, charset);
		}
	}

	protected SimpleParser(Reader htmlReader, ParserCallback... callbacks) {
		super();

		readerBuf = new char[SimpleParser.READER_BUFFER_SIZE];
		this.charsetIdentified = true;
		this.callbackBufs = new BufferedParserCallbacks(!charsetIdentified,
				callbacks);
		this.htmlReader = htmlReader;
	}

	protected void parse() throws IOException {
		HTMLElement element;
		StringBuilder body = new StringBuilder();
		HTMLTag tag;
		HttpEquivMetaTag httpEquivTag;
		String httpEquivContent;

		Charset newCharset;

		callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_START_DOCUMENT,
				new Object[1]);

		for (;;) {
			// Passing true keeps quoted attribute values that contain '<' or '>' inside one tag
			// element.
			element = nextElement(true);
			if (element == null) {
				break;
			}

			if (element instanceof HTMLText) {
				// A comment may span several elements; collect them up to the
				// closing "-->".
				if (element.getRawData().startsWith("<!--")) {
					body.setLength(0);
					body.append(element.getRawData());
					while ((element = nextElement(false)) != null
							&& (!element.getRawData().endsWith("-->"))) {
						body.append(element.getRawData());
					}
					if (element != null) {
						body.append(element.getRawData());
					}
					callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_COMMENT,
							HTMLComment.newInstance(body.toString()));
				} else {
					callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_TEXT,
							element);
				}
			} else if (element instanceof HTMLComment) {
				callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_COMMENT,
						element);
			} else if (element instanceof HttpEquivMetaTag) {
				httpEquivTag = (HttpEquivMetaTag) element;
				callbackBufs
						.triggerOrBuffer(CallbackMethod.HANDLE_TAG, httpEquivTag);

				httpEquivContent = httpEquivTag.getContent().getProperty(
						"charset");

				// Only the first content-type META that gives a valid, supported charset takes
				// effect, because charsetIdentified then stays true.
				if (!charsetIdentified
						&& "content-type".equalsIgnoreCase(httpEquivTag
								.getHttpEquiv())
						&& StringUtils.isNotEmpty(httpEquivContent)) {
					try {
						// Charset.forName throws IllegalArgumentException subclasses for illegal
						// or unknown names, and the catch below handles them.
						newCharset = Charset.forName(httpEquivContent);

						if (!UNSUPPORTED_CHARSETS.contains(newCharset)) {
							callbackBufs.triggerOrBuffer(
									CallbackMethod.HANDLE_CHARSET, newCharset);

							charsetIdentified = true;

							// The reader continues from the current stream position. Bytes already
							// consumed belong to buffered elements.
							this.htmlReader = new InputStreamReader(htmlIS,
									newCharset);

							// Re-decoding must come before flush so buffered elements reach
							// callbacks decoded. turnOffBuffer comes after flush so new events
							// cannot overtake queued ones.
							callbackBufs.replaceCharset(newCharset);

							callbackBufs.flush();
							callbackBufs.turnOffBuffer();
						}
					} catch (IllegalArgumentException e) {
						// Invalid or unsupported charset; just proceed.
					}
				}
			} else if (element instanceof HTMLTag) {
				tag = (HTMLTag) element;
				callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_TAG, tag);
				// The body is read until an END tag of the same name, ignoring case. "<script>if
				// (a<b) x();</script>" gives the body "if (a<b) x();". At EOF the body is reported
				// without an end tag.
				if (isUnparsingTag(tag)) {
					body.setLength(0);
					while ((element = nextElement(false)) != null
							&& (!(element instanceof HTMLTag)
									|| (((HTMLTag) element).getType() != Type.END
									|| !((HTMLTag) element).getName()
											.equalsIgnoreCase(tag.getName())))) {
						body.append(element.getRawData());
					}

					callbackBufs.triggerOrBuffer(
							CallbackMethod.HANDLE_UNPARSED_TAG_BODY,
							tag.getName(), HTMLText.newInstance(body.toString()));

					if (element != null) {
						callbackBufs.triggerOrBuffer(
								CallbackMethod.HANDLE_TAG, element);
					}
				}

			}
		}

		callbackBufs.triggerOrBuffer(CallbackMethod.HANDLE_END_DOCUMENT,
				new Object[1]);
		// If no charset was ever found, the queued events are delivered now, with every byte kept
		// as a char from 0 to 255.
		callbackBufs.flush();

		if (htmlReader != null) {
			htmlReader.close();
		}
	}

	/**
	 * Returns null at EOF. Otherwise it returns the text up to the next '<', or a markup run from
	 * '<' through '>'.
	 */
	private final HTMLElement nextElement(boolean isParseTag)
			throws IOException {
		HTMLElement result;
		if (ch == EOF) {
			result = null;
		} else {
			sb.setLength(0);
			intag = false;
			intag_and_isattr = false;
			intag_isattr_and_inquote = false;
			if (ch == '<') {
				sb.append((char) ch);
				ch = readCh();
				// For "<!" attribute quote tracking is off, so quotes in comments and declarations
				// cannot hide '>'.
				intag = ( ch != '!' );
			} else {
				ch = readCh();
			}

			while ((ch != '<' && ch != '>') || isParseTag
					&& intag_isattr_and_inquote) {
				if (ch == EOF) {
					break;
				}

				if (intag) {
					if (!intag_and_isattr) {
						// After '=', each following char is tested until a quote opens, so `a=
						// "x>"` is still quoted. The matching closing quote clears both flags, and
						// another '=' is then needed.
						intag_and_isattr = ch == '=';
					} else {
						if (!intag_isattr_and_inquote) {
							intag_isattr_and_inquote = ch == '\''
									|| ch == '"';
							quote = ch;
						} else {
							intag_isattr_and_inquote = ch != quote;
							intag_and_isattr = intag_isattr_and_inquote;
						}
					}
				}

				sb.append((char) ch);
				ch = readCh();
			}

			// '>' ends the element, but ch keeps it so the next call reads past it. A '<' is not
			// appended here; the next call starts with it.
			if (ch == '>') {
				sb.append((char) ch);
			}

			// The buffer is empty when '>' is followed directly by '<', or by EOF. The recursive
			// call then starts at that '<' or returns null.
			result = sb.length() == 0 ? nextElement(isParseTag) : HTMLElement
					.newInstance(sb.toString());

		}

		return result;
	}

	/**
	 * Raw mode reads one byte per call from the stream. Reader mode hands out chars from readerBuf
	 * and refills it when used up, reporting EOF when read returns -1 or 0.
	 */
	private final int readCh() throws IOException {
		int result;

		if (!charsetIdentified) {
			result = htmlIS.read();
		} else {
			if (bufPos >= numOfCharInBuf) {
				numOfCharInBuf = htmlReader.read(readerBuf);

				if (numOfCharInBuf <= 0) {
					return EOF;
				}

				bufPos = 0;
			}

			result = readerBuf[bufPos++];
		}

		return result;
	}

	/**
	 * Only START tags count, so a stray end tag never starts body collection.
	 */
	private static boolean isUnparsingTag(HTMLTag tag) {
		boolean result = false;

		if (tag.getType() == Type.START) {
			for (String unparsingTag : UNPARSING_TAGS) {
				if (unparsingTag.equalsIgnoreCase(tag.getName())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * While toBuffer is set, events are queued in two lists that share one index: method and
	 * arguments.
	 */
	static class BufferedParserCallbacks {

		private final ParserCallback[] callbacks;
		private final List<CallbackMethod> methodBuffer;
		private final List<Object[]> argsBuffer;
		private boolean toBuffer;

		BufferedParserCallbacks(boolean toBuffer, ParserCallback... callbacks) {
			this.callbacks = callbacks;
			this.methodBuffer = new ArrayList<>();
			this.argsBuffer = new ArrayList<>();
			this.toBuffer = toBuffer;
		}

		public void triggerOrBuffer(CallbackMethod method, Object... args)
				throws IOException {
			if (toBuffer) {
				methodBuffer.add(method);
				argsBuffer.add(args);
			} else {
				executeCallback(method, args);
			}
		}

		/**
		 * Rebuilds each buffered element in place from its raw data. It relies on each char
		 * holding one byte, so UTF-8 "é" read as two chars becomes one char. Arguments that are
		 * not elements, such as tag names, stay unchanged.
		 */
		public void replaceCharset(Charset charset) {

			for (Object[] args : argsBuffer) {
				for (int i = 0; i < args.length; i++) {
					if (args[i] instanceof HTMLElement) {
						HTMLElement element = (HTMLElement) args[i];
						String rawData = element.getRawData();

						// each char holds one raw byte read from the stream
						byte[] rawBytes = new byte[rawData.length()];
						for (int idx = 0; idx < rawData.length(); idx++) {
							rawBytes[idx] = (byte) rawData.charAt(idx);
						}

						String newRawData;
						try {
							// This String constructor declares UnsupportedEncodingException, so
							// the catch is required.
							newRawData = new String(rawBytes, charset.name());
						} catch (UnsupportedEncodingException e) {
							// should never happen
							newRawData = new String(rawBytes);
						}

						if (element instanceof HTMLText) {
							args[i] = HTMLText.newInstance(newRawData);
						} else if (element instanceof HTMLComment) {
							args[i] = HTMLComment.newInstance(newRawData);
						} else if (element instanceof HTMLTag) {
							args[i] = HTMLTag.newInstance(newRawData);
						}
					}
				}
			}

		}

		public void turnOffBuffer() {
			this.toBuffer = false;
		}

		/**
		 * Replays queued events in their original order, then clears both lists so a later flush
		 * cannot repeat them.
		 */
		public void flush() throws IOException {
			for (int i = 0; i < methodBuffer.size(); i++) {
				executeCallback(methodBuffer.get(i), argsBuffer.get(i));
			}
			methodBuffer.clear();
			argsBuffer.clear();
		}

		/**
		 * Each event goes to every callback in array order, and a null array delivers nothing.
		 */
		private void executeCallback(CallbackMethod method, Object[] args)
				throws IOException {
			if (callbacks != null) {
				for (ParserCallback callback : callbacks) {
					switch (method) {
					case HANDLE_START_DOCUMENT:
						callback.handleStartDocument();
						break;

					case HANDLE_TAG:
						callback.handleTag((HTMLTag) args[0]);
						break;

					case HANDLE_TEXT:
						callback.handleText((HTMLText) args[0]);
						break;

					case HANDLE_COMMENT:
						if (args[0] instanceof HTMLComment) {
							callback.handleComment((HTMLComment) args[0]);
						} else if (args[0] instanceof HTMLText) {
							callback.handleText((HTMLText) args[0]);
						}
						break;

					case HANDLE_UNPARSED_TAG_BODY:
						callback.handleUnparsedTagBody((String) args[0],
								(HTMLText) args[1]);
						break;

					case HANDLE_END_DOCUMENT:
						callback.handleEndDocument();
						break;

					case HANDLE_CHARSET:
						callback.handleCharset((Charset) args[0]);
						break;
					}
				}
			}
		}

		static enum CallbackMethod {
			HANDLE_START_DOCUMENT, HANDLE_TAG, HANDLE_TEXT,
			// argument may be an HTMLComment or an HTMLText
			HANDLE_COMMENT,
			// tag body in a script (e.g., JavaScript)
			HANDLE_UNPARSED_TAG_BODY, HANDLE_END_DOCUMENT, HANDLE_CHARSET;
		}

	}

}
