package com.ibm.domino.xsp.module.nsf;

/**
 * The class loader of the NSF service, parent of the module class loaders: the classes of the
 * XPages runtime and of the server or client it runs in.
 */
public class NotesClientClassLoader extends ClassLoader {

    /**
     * Created once, when the class is initialized, with the loader of this class as parent.
     */
    private static final NotesClientClassLoader instance = new NotesClientClassLoader(NotesClientClassLoader.class.getClassLoader());

    public static NotesClientClassLoader getInstance() {
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the loader.
     */
    private NotesClientClassLoader(ClassLoader parent) {
        super(parent);
    }
}
