/*
 * Mutable holder of two values in public fields; the no-argument form starts both as null.
 */
package zalrano.util.misc;

public class Pair<T1, T2>{
public T1 v1;
public T2 v2;
public Pair(){
this(null, null);
}
public Pair(T1 v1, T2 v2){
this.v1 = v1;
this.v2 = v2;
}
}
