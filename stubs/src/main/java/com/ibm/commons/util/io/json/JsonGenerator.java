// Stand-in for IBM Commons: writes Java values as JSON text, read through a JsonJavaFactory;
// compact text, or indented by tabs when compact is false.
package com.ibm.commons.util.io.json;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class JsonGenerator {

	public static abstract class Generator {

		private final JsonJavaFactory factory;
		private final boolean compact;
		private int indent;

		protected Generator(JsonJavaFactory factory, boolean compact) {
			this.factory = factory;
			this.compact = compact;
		}

		protected abstract void out(String s) throws IOException;

		public void toJson(Object value) throws IOException, JsonException {
			Map<?,?> object = factory.getObject(value);
			Collection<?> array = object==null ? factory.getArray(value) : null;
			if(value==null) {
				out("null");
			} else if(value instanceof String || value instanceof Character) {
				outString(value.toString());
			} else if(value instanceof Date) {
				outString(factory.getDate((Date)value));
			} else if(value instanceof Boolean) {
				out(value.toString());
			} else if(value instanceof Number) {
				double d = ((Number)value).doubleValue();
				if(Double.isNaN(d) || Double.isInfinite(d)) {
					throw new JsonException(null, "{0} is not a JSON number", value);
				}
				out(value.toString());
			} else if(object!=null) {
				outList(object.entrySet(), '{', '}');
			} else if(array!=null) {
				outList(array, '[', ']');
			} else {
				throw new JsonException(null, "Cannot write a {0} as JSON", value.getClass().getName());
			}
		}

		private void outList(Collection<?> items, char open, char close) throws IOException, JsonException {
			out(String.valueOf(open));
			indent++;
			boolean first = true;
			for(Object item: items) {
				out(first ? "" : ",");
				first = false;
				nl();
				if(item instanceof Map.Entry && open=='{') {
					outString(String.valueOf(((Map.Entry<?,?>)item).getKey()));
					out(compact ? ":" : ": ");
					toJson(((Map.Entry<?,?>)item).getValue());
				} else {
					toJson(item);
				}
			}
			indent--;
			if(!first) {
				nl();
			}
			out(String.valueOf(close));
		}

		private void nl() throws IOException {
			if(!compact) {
				StringBuilder b = new StringBuilder("\n");
				for(int i=0; i<indent; i++) {
					b.append('\t');
				}
				out(b.toString());
			}
		}

		private void outString(String s) throws IOException {
			StringBuilder b = new StringBuilder(s.length()+2).append('"');
			for(int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				switch(c) {
					case '"':	b.append("\\\""); break;
					case '\\':	b.append("\\\\"); break;
					case '\n':	b.append("\\n"); break;
					case '\r':	b.append("\\r"); break;
					case '\t':	b.append("\\t"); break;
					case '\b':	b.append("\\b"); break;
					case '\f':	b.append("\\f"); break;
					default:
						if(c<0x20) {
							b.append(String.format("\\u%04x", (int)c));
						} else {
							b.append(c);
						}
				}
			}
			out(b.append('"').toString());
		}
	}

	public static class StringBuilderGenerator extends Generator {

		private final StringBuilder b;

		public StringBuilderGenerator(JsonJavaFactory factory, StringBuilder b, boolean compact) {
			super(factory, compact);
			this.b = b;
		}

		@Override
		protected void out(String s) {
			b.append(s);
		}
	}
}
