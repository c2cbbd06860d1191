// Stand-in for the Domino server's NSF storage: databases kept as folders of a data directory
// (named by the system property domino.data.dir), one text file per document (see README).
package lotus.domino.local;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

public final class DataStore {

	public static final String DATA_DIR_PROPERTY = "domino.data.dir"; //$NON-NLS-1$

	private DataStore() {
	}

	public static File getDataDirectory() {
		String dir = System.getProperty(DATA_DIR_PROPERTY);
		if (dir == null || dir.length() == 0) {
			throw new IllegalStateException("System property " + DATA_DIR_PROPERTY + " is not set"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new File(dir);
	}

	private static String normalize(String dbPath) {
		String p = dbPath.replace('\\', '/');
		while (p.startsWith("/")) { //$NON-NLS-1$
			p = p.substring(1);
		}
		return p;
	}

	public static File getDatabaseDirectory(String dbPath) {
		return new File(getDataDirectory(), normalize(dbPath));
	}

	public static String findDatabase(String pathOrReplicaId) {
		int bang = pathOrReplicaId.indexOf("!!"); // server!!path: the stand-in has only the local server //$NON-NLS-1$
		String p = normalize(pathOrReplicaId.substring(bang < 0 ? 0 : bang + 2));
		if (p.length() > 0 && getDatabaseDirectory(p).isDirectory()) {
			return p;
		}
		if (p.matches("[0-9A-Fa-f]{16}")) { //$NON-NLS-1$
			return findReplica(getDataDirectory(), "", p); //$NON-NLS-1$
		}
		return null;
	}

	private static String findReplica(File dir, String prefix, String replicaId) {
		File[] files = dir.listFiles(File::isDirectory);
		if (files == null) {
			return null;
		}
		for (File f : files) {
			String path = prefix + f.getName();
			if (new File(f, "database.properties").isFile() //$NON-NLS-1$
					&& replicaId.equalsIgnoreCase(getDatabaseInfo(path).getProperty("ReplicaID"))) { //$NON-NLS-1$
				return path;
			}
			String found = findReplica(f, path + "/", replicaId); //$NON-NLS-1$
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Properties getDatabaseInfo(String dbPath) {
		Properties props = new Properties();
		File f = new File(getDatabaseDirectory(dbPath), "database.properties"); //$NON-NLS-1$
		if (f.isFile()) {
			try (java.io.Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
				props.load(r);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return props;
	}

	public static List<String> listNotes(String dbPath) {
		List<String> unids = new ArrayList<String>();
		String[] names = new File(getDatabaseDirectory(dbPath), "notes").list(); //$NON-NLS-1$
		if (names != null) {
			Collections.addAll(unids, names);
			Collections.sort(unids);
		}
		return unids;
	}

	public static Map<String, List<Object>> readNote(String dbPath, String unid) {
		return readItems(new File(new File(getDatabaseDirectory(dbPath), "notes"), unid)); //$NON-NLS-1$
	}

	public static void writeNote(String dbPath, String unid, Map<String, List<Object>> items) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<Object>> e : items.entrySet()) {
			for (Object v : e.getValue()) {
				String mark = v instanceof Number ? "#" : v instanceof Date ? "@" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String text = v instanceof Date ? formatDate((Date) v) : String.valueOf(v);
				text = text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				sb.append(e.getKey()).append(mark).append(": ").append(text).append('\n'); //$NON-NLS-1$
			}
		}
		File f = new File(new File(getDatabaseDirectory(dbPath), "notes"), unid); //$NON-NLS-1$
		try {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean deleteNote(String dbPath, String unid) {
		return new File(new File(getDatabaseDirectory(dbPath), "notes"), unid).delete(); //$NON-NLS-1$
	}

	/** The folder of the files attached to a document's rich text item. */
	public static File getAttachmentFolder(String dbPath, String unid, String itemName) {
		return new File(getDatabaseDirectory(dbPath), "attachments/" + unid + "/" + itemName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String newUnid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static Map<String, List<Object>> readView(String dbPath, String viewName) {
		return readItems(new File(new File(getDatabaseDirectory(dbPath), "views"), viewName)); //$NON-NLS-1$
	}

	public static Map<String, List<Object>> readAgent(String dbPath, String agentName) {
		return readItems(new File(new File(getDatabaseDirectory(dbPath), "agents"), agentName)); //$NON-NLS-1$
	}

	public static List<String> selectNotes(String dbPath, String viewName) {
		Map<String, List<Object>> view = readView(dbPath, viewName);
		if (view == null) {
			return null;
		}
		List<Object> selection = view.get("Selection"); //$NON-NLS-1$
		final String column = first(view, "Column"); //$NON-NLS-1$
		final Map<String, String> keys = new LinkedHashMap<String, String>();
		for (String unid : listNotes(dbPath)) {
			Map<String, List<Object>> note = readNote(dbPath, unid);
			if (isSelected(note, selection)) {
				Object key = column == null || !note.containsKey(column) ? "" : note.get(column).get(0); //$NON-NLS-1$
				keys.put(unid, key instanceof Date ? formatDate((Date) key) : String.valueOf(key));
			}
		}
		List<String> unids = new ArrayList<String>(keys.keySet());
		// Keys are compared as plain strings, so numbers sort by their text (a value of 10 is
		// stored as "10.0" and comes before "9.0"), unlike a sorted Notes view column, which
		// orders numbers by value.
		unids.sort((a, b) -> keys.get(a).compareTo(keys.get(b)));
		return unids;
	}

	/**
	 * Selection formulas of the plainest kind, all of which must hold: a Form name, @All,
	 * or @IsAvailable(Item), each optionally negated with "!". No selection selects every document.
	 */
	public static boolean isSelected(Map<String, List<Object>> note, List<Object> selection) {
		for (Object s : selection == null ? Collections.emptyList() : selection) {
			String f = String.valueOf(s);
			boolean not = f.startsWith("!"); //$NON-NLS-1$
			String t = not ? f.substring(1) : f;
			boolean hit = "@All".equalsIgnoreCase(t) || (t.startsWith("@IsAvailable(") //$NON-NLS-1$ //$NON-NLS-2$
					? note.containsKey(t.substring(13, t.length() - 1)) : t.equalsIgnoreCase(first(note, "Form"))); //$NON-NLS-1$
			if (hit == not) {
				return false;
			}
		}
		return true;
	}

	public static String getSetting(String name) {
		File ini = new File(getDataDirectory(), "notes.ini"); //$NON-NLS-1$
		if ("Directory".equalsIgnoreCase(name) || !ini.isFile()) { //$NON-NLS-1$
			return "Directory".equalsIgnoreCase(name) ? getDataDirectory().getAbsolutePath() : null; //$NON-NLS-1$
		}
		try {
			for (String line : Files.readAllLines(ini.toPath(), StandardCharsets.UTF_8)) {
				int eq = line.indexOf('=');
				if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(name)) {
					return line.substring(eq + 1).trim();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	public static String first(Map<String, List<Object>> items, String name) {
		List<Object> v = items.get(name);
		return v == null || v.isEmpty() ? null : String.valueOf(v.get(0));
	}

	public static String formatDate(Date date) {
		return dateFormat().format(date);
	}

	public static Date parseDate(String text) throws ParseException {
		return dateFormat().parse(text);
	}

	private static SimpleDateFormat dateFormat() {
		// Dates are kept to whole seconds in UTC, while a Notes date-time holds hundredths of a
		// second, so any fraction of a second is lost when a date is written and read back.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); //$NON-NLS-1$
		f.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
		return f;
	}

	private static Map<String, List<Object>> readItems(File f) {
		if (!f.isFile()) {
			return null;
		}
		Map<String, List<Object>> items = new LinkedHashMap<String, List<Object>>();
		try {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				int colon = line.indexOf(':');
				if (colon <= 0) {
					continue;
				}
				String name = line.substring(0, colon).trim();
				String text = unescape(line.substring(colon + 1).trim());
				Object value = text;
				if (name.endsWith("#")) { //$NON-NLS-1$
					name = name.substring(0, name.length() - 1);
					value = Double.valueOf(text);
				} else if (name.endsWith("@")) { //$NON-NLS-1$
					name = name.substring(0, name.length() - 1);
					value = parseDate(text);
				}
				items.computeIfAbsent(name, k -> new ArrayList<Object>()).add(value);
			}
		} catch (IOException | ParseException e) {
			throw new IllegalStateException(e);
		}
		return items;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				sb.append(c == 'n' ? '\n' : c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
