package com.syterel.com.android.migym;

/** Simple exception class that stores a message */
public class MigymException extends Exception
{
	private static final long serialVersionUID = 1L;
/**
 * Stays null after the no-argument and cause-only constructors, so toString and getMessage then
 * return null instead of the cause's text.
 */
private String message = null;
  /**
   * Creates a MigymException.
   */
  public MigymException() {
    super();
  }

  /**
   * Creates a MigymException with the passed in message.
   * 
   * @param message
   */
  public MigymException(String message) {
    super(message);
    this.message = message;
  }

  public MigymException(String message, Throwable cause) {
    super(message, cause);
    this.message = message; 
  }
  
  public MigymException(Throwable cause) {
    super(cause); 
  }

  /**
   * Returns the passed in message.
   */
  public String toString() {
    return message;
  }

  public String getMessage() {
    return message;
  }
}
