// Stand-in for lotus.domino.NotesThread (Notes.jar). The file-backed stand-in keeps no per-thread
// Notes state, so initializing and terminating a thread has nothing to do.
package lotus.domino;

public class NotesThread {

	public static void sinitThread() {
	}

	public static void stermThread() {
	}
}
