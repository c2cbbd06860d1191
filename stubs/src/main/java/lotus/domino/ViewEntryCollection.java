// Stand-in for lotus.domino.ViewEntryCollection (Notes.jar): the entries of a view. The program only
// tests for this type, so it has no members yet.
package lotus.domino;

public class ViewEntryCollection {
}
