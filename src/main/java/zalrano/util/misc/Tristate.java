/*
 * Three-valued truth where OTHER counts as possibly true and possibly false, but not solid.
 */
package zalrano.util.misc;

public enum Tristate {
TRUE,FALSE,OTHER;

public boolean isSolid(){
if(this != OTHER)return true;
return false;
}

public boolean isPossibleTrue(){
if(this != FALSE)return true;
return false;
}

public boolean isPossibleFalse(){
if(this != TRUE)return true;
return false;
}

public static Tristate asTri(boolean bool){
return bool?TRUE:FALSE;
}
}
