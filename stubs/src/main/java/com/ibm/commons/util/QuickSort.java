// Stand-in for IBM Commons: an in-place quick sort over anything that can compare and exchange
// two items by index; ObjectArray and JavaList sort an array or a list with compare(Object,Object).
package com.ibm.commons.util;

import java.util.List;

public abstract class QuickSort {

	public abstract int getCount();

	public abstract int compare(int i, int j);

	public abstract void exchange(int i, int j);

	public void sort() {
		sort(0, getCount()-1);
	}

	private void sort(int lo, int hi) {
		while(lo<hi) {
			// The middle item is the pivot, kept at hi while partitioning
			exchange((lo+hi)>>>1, hi);
			int p = lo;
			for(int i=lo; i<hi; i++) {
				if(compare(i, hi)<0) {
					if(i!=p) {
						exchange(i, p);
					}
					p++;
				}
			}
			if(p!=hi) {
				exchange(p, hi);
			}
			// Recurse on the smaller part, loop on the larger one
			if(p-lo<hi-p) {
				sort(lo, p-1);
				lo = p+1;
			} else {
				sort(p+1, hi);
				hi = p-1;
			}
		}
	}

	public static abstract class ObjectArray extends QuickSort {
		private Object[] array;
		public ObjectArray(Object[] array) {
			this.array = array;
		}
		public abstract int compare(Object o1, Object o2);
		public int getCount() {
			return array.length;
		}
		public int compare(int i, int j) {
			return compare(array[i], array[j]);
		}
		public void exchange(int i, int j) {
			Object o = array[i];
			array[i] = array[j];
			array[j] = o;
		}
	}

	public static abstract class JavaList extends QuickSort {
		private List<Object> list;
		@SuppressWarnings("unchecked")
		public JavaList(List<?> list) {
			this.list = (List<Object>)list;
		}
		public abstract int compare(Object o1, Object o2);
		public int getCount() {
			return list.size();
		}
		public int compare(int i, int j) {
			return compare(list.get(i), list.get(j));
		}
		public void exchange(int i, int j) {
			list.set(i, list.set(j, list.get(i)));
		}
	}
}
