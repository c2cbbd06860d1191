// Stand-in for lotus.domino.Agent (Notes.jar): a formula-style agent kept in the database's agents/
// folder, e.g. "Selection: Memo" and "Set: Status=Done" lines: it sets those items in the documents
// it selects (or in the context document) and saves them. A parameter string goes into the
// Query_String item, as Domino hands it to agents.
package lotus.domino;

import java.util.List;
import java.util.Map;

import lotus.domino.local.DataStore;

public class Agent {

	private final Database parent;
	private final Map<String, List<Object>> definition;

	Agent(Database parent, Map<String, List<Object>> definition) {
		this.parent = parent;
		this.definition = definition;
	}

	public void run() throws NotesException {
		run(null);
	}

	public void run(String param) throws NotesException {
		List<Object> selection = definition.get("Selection"); //$NON-NLS-1$
		for (String unid : DataStore.listNotes(parent.getFilePath())) {
			if (DataStore.isSelected(DataStore.readNote(parent.getFilePath(), unid), selection)) {
				runWithDocumentContext(parent.getDocumentByUNID(unid), param);
			}
		}
	}

	public int runOnServer() throws NotesException {
		return runOnServer(null);
	}

	public int runOnServer(String param) throws NotesException {
		run(param);
		return 0;
	}

	public void runWithDocumentContext(Document doc) throws NotesException {
		runWithDocumentContext(doc, null);
	}

	public void runWithDocumentContext(Document doc, String param) throws NotesException {
		for (Object set : definition.getOrDefault("Set", List.of())) { //$NON-NLS-1$
			String assignment = String.valueOf(set);
			int eq = assignment.indexOf('=');
			doc.replaceItemValue(assignment.substring(0, eq).trim(), assignment.substring(eq + 1).trim());
		}
		if (param != null) {
			doc.replaceItemValue("Query_String", param); //$NON-NLS-1$
		}
		doc.save();
	}
}
