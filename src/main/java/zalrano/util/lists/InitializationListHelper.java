/*
 * Builds an ArrayList through chained calls, since each add appends and returns this helper. The
 * constructors copy their input, but getList hands out the internal list itself, so edits made
 * through it change the helper.
 */
package zalrano.util.lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitializationListHelper<T> {
private ArrayList<T> list = new ArrayList<T>();

public InitializationListHelper(){}
public InitializationListHelper(T... list){
this.list = new ArrayList<T>(Arrays.asList(list));
}
public InitializationListHelper(List<T> list){
this.list = new ArrayList<T>(list);
}

public ArrayList<T> getList(){
return this.list;
}
/**
 * Follows List.toArray: the given array is filled if it is large enough, otherwise a new array of
 * its type is made.
 */
public T[] getList(T[] someArray){
return this.list.toArray(someArray);
}
public int size(){
return this.list.size();
}

public InitializationListHelper<T> add(T add){
this.list.add(add);
return this;
}
public InitializationListHelper<T> add(List<T> add){
this.list.addAll(add);
return this;
}
public InitializationListHelper<T> add(T... add){
return add(Arrays.asList(add));
}
}
