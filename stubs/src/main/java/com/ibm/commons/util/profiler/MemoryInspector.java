// Stand-in for IBM Commons: estimates the memory held by an object graph. It walks the
// reference fields (the contents of maps, map entries and collections whose classes the JDK
// keeps closed), counts each object once in the given map, asks isFieldValid whether to follow
// a reference, and records the objects that a CollectEntryCallBack keeps, as a tree that a
// CollectEntryDump prints as text or XML.
package com.ibm.commons.util.profiler;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.commons.util.TextUtil;

public class MemoryInspector {

	private final Map<Object,Integer> objects;
	private final IdentityHashMap<Class<?>,Field[]> fieldsMap;
	private final Stack<Object> stack = new Stack<Object>();

	public MemoryInspector(Map<Object,Integer> objects, IdentityHashMap<Class<?>,Field[]> fieldsMap) {
		this.objects = objects;
		this.fieldsMap = fieldsMap;
	}

	/**
	 * The estimated size in bytes of the objects reached from root and not counted before.
	 */
	public long inspect(Object root, CollectEntryCallBack collector) {
		if(collector.root==null) {
			collector.root = collector.createRootEntry();
		}
		long size = root!=null ? visit(root.getClass(), null, root, collector, collector.root) : 0;
		collector.root.size += size;
		return size;
	}

	/**
	 * Whether to follow the reference from fieldParent (by the field of class cls) to fieldObject.
	 */
	protected boolean isFieldValid(Stack<Object> stack, Class<?> cls, Field field, Object fieldParent, Object fieldObject) {
		return true;
	}

	private long visit(Class<?> cls, Field field, Object o, CollectEntryCallBack c, CollectEntryCallBack.Entry parentEntry) {
		if(objects.containsKey(o)) {
			return 0;
		}
		long size = shallowSize(o);
		objects.put(o, (int)size);
		CollectEntryCallBack.Entry entry = c.isPersistent(stack, field, o) ? new CollectEntryCallBack.Entry(parentEntry, field, o) : null;
		CollectEntryCallBack.Entry childEntry = entry!=null ? entry : parentEntry;
		stack.push(o);
		try {
			Class<?> oc = o.getClass();
			if(oc.isArray()) {
				if(!oc.getComponentType().isPrimitive()) {
					for(Object item: (Object[])o) {
						size += follow(cls, field, o, item, c, childEntry);
					}
				}
			} else {
				for(Class<?> k=oc; k!=null; k=k.getSuperclass()) {
					if(!k.getModule().isOpen(k.getPackageName(), MemoryInspector.class.getModule())) {
						// The JDK does not open its fields: follow the contents instead
						if(o instanceof Map.Entry) {
							size += follow(oc, findField(oc, "key"), o, ((Map.Entry<?,?>)o).getKey(), c, childEntry);
							Field value = findField(oc, "value");
							size += follow(oc, value!=null ? value : findField(oc, "val"), o, ((Map.Entry<?,?>)o).getValue(), c, childEntry);
						} else if(o instanceof Map || o instanceof Collection) {
							for(Object item: o instanceof Map ? ((Map<?,?>)o).entrySet() : (Collection<?>)o) {
								size += follow(oc, null, o, item, c, childEntry);
							}
						}
						break;
					}
					for(Field f: getFields(k)) {
						if(!f.getType().isPrimitive() && f.trySetAccessible()) {
							size += follow(k, f, o, f.get(o), c, childEntry);
						}
					}
				}
			}
		} catch(IllegalAccessException | RuntimeException e) {
			// the rest of this object cannot be read: count what was found
		} finally {
			stack.pop();
		}
		if(entry!=null) {
			entry.size = size;
		}
		return size;
	}

	private long follow(Class<?> cls, Field field, Object parent, Object o, CollectEntryCallBack c, CollectEntryCallBack.Entry parentEntry) {
		if(o==null || !isFieldValid(stack, cls, field, parent, o)) {
			return 0;
		}
		return visit(cls, field, o, c, parentEntry);
	}

	private Field[] getFields(Class<?> k) {
		Field[] fields = fieldsMap.get(k);
		if(fields==null) {
			List<Field> l = new ArrayList<Field>();
			for(Field f: k.getDeclaredFields()) {
				if(!Modifier.isStatic(f.getModifiers())) {
					l.add(f);
				}
			}
			fields = l.toArray(new Field[l.size()]);
			fieldsMap.put(k, fields);
		}
		return fields;
	}

	private static Field findField(Class<?> k, String name) {
		for(; k!=null; k=k.getSuperclass()) {
			try {
				return k.getDeclaredField(name);
			} catch(NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	// A 16 byte header, then the fields (references of 4 bytes), rounded up to 8 bytes;
	// a string adds its array of characters
	private long shallowSize(Object o) {
		Class<?> oc = o.getClass();
		long size = 16;
		if(o instanceof String) {
			size += 4+(16+((String)o).length()+7)/8*8;
		} else if(oc.isArray()) {
			size += (long)java.lang.reflect.Array.getLength(o)*typeSize(oc.getComponentType());
		} else {
			for(Class<?> k=oc; k!=null; k=k.getSuperclass()) {
				for(Field f: getFields(k)) {
					size += typeSize(f.getType());
				}
			}
		}
		return (size+7)/8*8;
	}

	private static int typeSize(Class<?> t) {
		if(t==long.class || t==double.class) {
			return 8;
		}
		if(t==short.class || t==char.class) {
			return 2;
		}
		return (t==byte.class || t==boolean.class) ? 1 : 4;
	}

	/**
	 * The objects from the inspected root down to the one whose fields are being followed.
	 */
	public static class Stack<T> {
		private final ArrayList<T> items = new ArrayList<T>();
		void push(T o) {
			items.add(o);
		}
		void pop() {
			items.remove(items.size()-1);
		}
		/**
		 * The top object, or null when empty.
		 */
		public T get() {
			return items.isEmpty() ? null : items.get(items.size()-1);
		}
	}

	/**
	 * Keeps the objects that isPersistent accepts as a tree of entries under a root entry.
	 */
	public static class CollectEntryCallBack {
		private Entry root;

		protected Entry createRootEntry() {
			return new Entry(null, null, null);
		}

		public boolean isPersistent(Stack<Object> stack, Field field, Object fieldObject) {
			return true;
		}

		public Entry getRoot() {
			return root;
		}

		public static class Entry {
			private final Entry parent;
			private final Field parentField;
			private final Object object;
			private final List<Entry> children = new ArrayList<Entry>();
			private long size;

			public Entry(Entry parent, Field parentField, Object object) {
				this.parent = parent;
				this.parentField = parentField;
				this.object = object;
				if(parent!=null) {
					parent.children.add(this);
				}
			}
			public Entry getParent() {
				return parent;
			}
			public Field getParentField() {
				return parentField;
			}
			public Object getObject() {
				return object;
			}
			/**
			 * The size of the object and of those counted under it.
			 */
			public long getSize() {
				return size;
			}
			public List<Entry> getChildren() {
				return children;
			}
		}
	}

	/**
	 * Prints the entries of a collector, one a line, indented by level.
	 */
	public static class CollectEntryDump {
		public enum Format { FORMAT_TEXT, FORMAT_XML }

		private final CollectEntryCallBack collector;
		private final Format format;
		private int initialLevel;

		public CollectEntryDump(CollectEntryCallBack collector, Format format) {
			this.collector = collector;
			this.format = format;
		}

		public void setInitialLevel(int initialLevel) {
			this.initialLevel = initialLevel;
		}

		public void dump(PrintStream out) {
			if(collector.getRoot()!=null) {
				dump(out, collector.getRoot(), initialLevel);
			}
		}

		private void dump(PrintStream out, CollectEntryCallBack.Entry e, int level) {
			StringBuilder indent = new StringBuilder();
			for(int i=0; i<level; i++) {
				indent.append("  ");
			}
			String name = getFieldName(e);
			String cls = e.getParent()==null ? String.valueOf(e.getObject()) : e.getObject().getClass().getName();
			StringBuilder b = new StringBuilder();
			if(e.getParent()!=null) {
				appendObjectString(b, e.getObject());
			}
			if(format==Format.FORMAT_XML) {
				out.print(indent+"<Entry name='"+TextUtil.toXMLString(name)+"' class='"+TextUtil.toXMLString(cls)+"' size='"+e.getSize()+"'");
				if(b.length()>0) {
					out.print(" info='"+TextUtil.toXMLString(b.toString())+"'");
				}
				out.println(e.getChildren().isEmpty() ? "/>" : ">");
			} else {
				out.println(indent+(name.length()>0 ? name+" " : "")+cls+", size="+e.getSize()+(b.length()>0 ? ", "+b : ""));
			}
			for(CollectEntryCallBack.Entry child: e.getChildren()) {
				dump(out, child, level+1);
			}
			if(format==Format.FORMAT_XML && !e.getChildren().isEmpty()) {
				out.println(indent+"</Entry>");
			}
		}

		/**
		 * The name of the field that holds the entry's object, followed by ':'.
		 */
		protected String getFieldName(CollectEntryCallBack.Entry entry) {
			Field f = entry.getParentField();
			return f!=null ? f.getName()+":" : "";
		}

		/**
		 * A text value as shown in the dump.
		 */
		protected String format(String s) {
			return "'"+s+"'";
		}

		/**
		 * Appends the value of a string, number, boolean, character or enum.
		 */
		protected void appendObjectString(StringBuilder b, Object o) {
			if(o instanceof CharSequence || o instanceof Number || o instanceof Boolean || o instanceof Character || o instanceof Enum) {
				if(b.length()>0) {
					b.append(", ");
				}
				b.append("value=").append(format(o.toString()));
			}
		}
	}
}
