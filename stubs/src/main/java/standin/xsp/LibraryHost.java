// Stand-in for the XPages runtime's part with its libraries (the host of the XPages Domino library):
// loads the libraries named in META-INF/services/com.ibm.xsp.Library with their faces and xsp config
// files, creates their contributors' factories (META-INF/services/com.ibm.xsp.library.Contributor)
// by key, and does on a Notes context what an XPage does with them: data models, document actions,
// simple actions of the config files with bound values, the view-state adapters.
// Start: java standin.xsp.LibraryHost <data directory> (runs the library on a copy of it).
package standin.xsp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.model.DataModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.commons.extension.ExtensionManager;
import com.ibm.domino.napi.c.C;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NSFService;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.DominoXspContributor;
import com.ibm.xsp.actions.document.DocumentAdapter;
import com.ibm.xsp.actions.document.DocumentAdapterFactory;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.binding.MethodBindingEx;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.domino.app.tagcloud.TagCloudContent;
import com.ibm.xsp.domino.app.tagcloud.TagCloudEntry;
import com.ibm.xsp.domino.app.tagcloud.TagCloudFactory;
import com.ibm.xsp.library.AbstractXspLibrary;
import com.ibm.xsp.library.XspContributor;
import com.ibm.xsp.model.DataModelFactory;
import com.ibm.xsp.model.FileDownloadValue;
import com.ibm.xsp.model.domino.wrapped.DominoDocument;
import com.ibm.xsp.persistence.ISerializableAdapter;
import com.ibm.xsp.script.DominoHelper;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Session;

public class LibraryHost {

	private final List<AbstractXspLibrary> libraries = new ArrayList<AbstractXspLibrary>();
	private final Map<String, String> complexTypes = new HashMap<String, String>();
	private final List<ISerializableAdapter> serializableAdapters = new ArrayList<ISerializableAdapter>();
	private final Map<String, Object> factories = new LinkedHashMap<String, Object>();
	private final FacesContextEx context;

	/** Loads the libraries and opens a request on the database's module, as an anonymous user. */
	public LibraryHost(Properties xspProperties, String dbPath) throws Exception {
		ClassLoader loader = LibraryHost.class.getClassLoader();
		for (AbstractXspLibrary library : ExtensionManager.findServices(null, loader, "com.ibm.xsp.Library", AbstractXspLibrary.class)) { //$NON-NLS-1$
			if (library.isEnabled()) {
				libraries.add(library);
				for (String file : library.getFacesConfigFiles()) {
					for (Element e : elements(loader, file, "serializable-adapter")) { //$NON-NLS-1$
						serializableAdapters.add((ISerializableAdapter) newInstance(e.getTextContent().trim()));
					}
				}
				for (String file : library.getXspConfigFiles()) {
					for (Element e : elements(loader, file, "complex-type")) { //$NON-NLS-1$
						complexTypes.put(text(e, "tag-name"), text(e, "complex-class")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		for (XspContributor contributor : ExtensionManager.findServices(null, loader, "com.ibm.xsp.library.Contributor", XspContributor.class)) { //$NON-NLS-1$
			for (Object[] factory : contributor.getFactories()) {
				factories.put((String) factory[0], ((Class<?>) factory[1]).getDeclaredConstructor().newInstance());
			}
		}
		NotesContext.initThread(new NotesContext(new NSFComponentModule(null, null, "/" + dbPath, dbPath))); //$NON-NLS-1$
		context = new FacesContextEx(new ApplicationEx(xspProperties));
	}

	public List<AbstractXspLibrary> getLibraries() {
		return libraries;
	}

	public Object getFactory(String key) {
		return factories.get(key);
	}

	public FacesContext getContext() {
		return context;
	}

	/** The data model of a data source's value, from the data model factory. */
	public DataModel createDataModel(Object data) {
		return ((DataModelFactory) getFactory(DominoXspContributor.DOMINO_DATAMODEL_FACTORY)).createDataModel(data);
	}

	/** The adapter that the document actions call for a data source's value. */
	public DocumentAdapter getDocumentAdapter(Object data) {
		return ((DocumentAdapterFactory) getFactory(DominoXspContributor.DESIGNER_DOMINO_ADAPTER_FACTORY)).createDocumentAdapter(context, data);
	}

	/** Runs the simple action of a tag of the xsp config files, its properties bound to the variables. */
	public Object runAction(String tagName, final Map<String, Object> variables) throws Exception {
		MethodBindingEx action = (MethodBindingEx) newInstance(complexTypes.get(tagName));
		for (final String name : variables.keySet()) {
			action.setValueBinding(name, new ValueBinding() {
				public Object getValue(FacesContext c) {
					return variables.get(name);
				}
				public void setValue(FacesContext c, Object value) {
					variables.put(name, value);
				}
				public boolean isReadOnly(FacesContext c) {
					return false;
				}
				public Class<?> getType(FacesContext c) {
					return Object.class;
				}
			});
		}
		return action.invoke(context, null);
	}

	/** Saves a value with the view state (serialized) and restores it, through the library's adapters. */
	public Object saveAndRestore(Object value) throws Exception {
		for (ISerializableAdapter adapter : serializableAdapters) {
			if (adapter.canSerializeObject(value)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(adapter.objectToSerializable(context, value));
				}
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
					return adapter.objectFromSerializable(context, null, in.readObject());
				}
			}
		}
		throw new IllegalArgumentException("No serializable adapter for " + value); //$NON-NLS-1$
	}

	public void close() {
		context.release();
		NotesContext.termThread();
	}

	/** Copies a data directory, so that a run leaves the original as it was. */
	public static void copyDataDirectory(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (!p.equals(from)) {
					Files.copy(p, to.resolve(from.relativize(p)));
				}
			}
		}
	}

	private static List<Element> elements(ClassLoader loader, String resource, String tagName) throws Exception {
		List<Element> list = new ArrayList<Element>();
		try (InputStream in = loader.getResourceAsStream(resource)) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tagName);
			for (int i = 0; i < nodes.getLength(); i++) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static String text(Element parent, String tagName) {
		return parent.getElementsByTagName(tagName).item(0).getTextContent().trim();
	}

	private static Object newInstance(String className) throws Exception {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	public static void main(String[] args) throws Exception {
		Path data = Files.createTempDirectory("xsplibrary"); //$NON-NLS-1$
		copyDataDirectory(new File(args[0]).toPath(), data);
		System.setProperty("domino.data.dir", data.toString()); //$NON-NLS-1$
		C.initLibrary(""); //$NON-NLS-1$
		LibraryHost host = new LibraryHost(new Properties(), "teamroom.nsf"); //$NON-NLS-1$
		for (AbstractXspLibrary library : host.getLibraries()) {
			System.out.println("Library " + library.getLibraryId() + " needs " + String.join(", ", library.getDependencies())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		for (Map.Entry<String, Object> f : host.factories.entrySet()) {
			System.out.println("Factory " + f.getKey() + ": " + f.getValue().getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Database db = NotesContext.getCurrent().getCurrentDatabase();
		DataModel rows = host.createDataModel(db.getAllDocuments());
		for (int i = 0; i < rows.getRowCount(); i++) {
			rows.setRowIndex(i);
			System.out.println("Row " + i + ": " + ((Document) rows.getRowData()).getItemValueString("Subject")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		DominoDocument topic = new DominoDocument(db.getDocumentByUNID("1A2B3C4D5E6F708192A3B4C5D6E7F801"), true); //$NON-NLS-1$
		DataModel files = host.createDataModel(new FileDownloadValue(topic.getRichTextItem("Body"))); //$NON-NLS-1$
		System.out.println("Attachments of the kick-off topic: " + files.getRowCount()); //$NON-NLS-1$
		DocumentAdapter adapter = host.getDocumentAdapter(topic);
		adapter.modifyField(host.getContext(), topic, "Status", "Closed"); //$NON-NLS-1$ //$NON-NLS-2$
		adapter.save(host.getContext(), topic);
		System.out.println("Status saved: " + db.getDocumentByUNID("1A2B3C4D5E6F708192A3B4C5D6E7F801").getItemValueString("Status")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		DominoDocument response = new DominoDocument(db.getDocumentByUNID("9E8D7C6B5A4938271605F4E3D2C1B0A9"), false); //$NON-NLS-1$
		System.out.println("Parent of the response: " + host.getDocumentAdapter(response).getParentId(host.getContext(), response)); //$NON-NLS-1$
		Map<String, Object> mail = new HashMap<String, Object>();
		mail.put("to", "mary.smith@acme.example"); //$NON-NLS-1$ //$NON-NLS-2$
		mail.put("subject", "Kick-off closed"); //$NON-NLS-1$ //$NON-NLS-2$
		mail.put("bodyPlain", "The kick-off topic is closed."); //$NON-NLS-1$ //$NON-NLS-2$
		host.runAction("sendMail", mail); //$NON-NLS-1$
		System.out.println("Sent, mail.box holds " + lotus.domino.local.DataStore.listNotes("mail.box").size() + " message(s)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Session session = NotesContext.getCurrent().getCurrentSession();
		System.out.println("Date range after the view state: " + ((lotus.domino.DateRange) host.saveAndRestore( //$NON-NLS-1$
				session.createDateRange(new java.util.Date(0), new java.util.Date()))).getText());
		DominoHelper.run(db.getAgent("MarkReviewed")); //$NON-NLS-1$
		System.out.println("Agent run, Budget status: " + db.getDocumentByUNID("5C0D7E3A91B24F6C8D2E4A6B8C0D2E41").getItemValueString("Status")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("DNS name of CN=Server1/O=Acme: " + DominoHelper.getServerDNS(session, "CN=Server1/O=Acme")); //$NON-NLS-1$ //$NON-NLS-2$
		host.close();
		NSFComponentModule demo = new NSFService(null).loadModule("demo.nsf"); //$NON-NLS-1$
		NotesContext.initThread(new NotesContext(demo));
		TagCloudContent tags = TagCloudFactory.getTagCloud(demo, "tags"); //$NON-NLS-1$
		for (int i = 0; tags.isConstructing() && i < 100; i++) {
			Thread.sleep(50);
			tags = TagCloudFactory.getTagCloud(demo, "tags"); //$NON-NLS-1$
		}
		for (TagCloudEntry e : tags.getEntries()) {
			System.out.println("Tag " + e.getName() + ": " + e.getCount() + " document(s), weight " + e.getWeight() + ", " + e.getUrl()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		NotesContext.termThread();
	}
}
