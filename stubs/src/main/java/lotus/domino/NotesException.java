// Stand-in for lotus.domino.NotesException (Notes.jar): the checked error of the back-end classes,
// with the Notes error number in its public field id.
package lotus.domino;

public class NotesException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only id is kept. The Notes class also has a public text field; here the text is only the
	 * exception message.
	 */
	public int id;

	public NotesException() {
	}

	public NotesException(int id, String message, Throwable cause) {
		super(message, cause);
		this.id = id;
	}
}
