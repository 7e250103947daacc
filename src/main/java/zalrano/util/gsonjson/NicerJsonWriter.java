package zalrano.util.gsonjson;

import java.io.IOException;
import java.io.Writer;

import zalrano.util.com.google.gson.stream.JsonWriter;

/**Used to allow writing arrays on the same line as the index**/
public class NicerJsonWriter extends JsonWriter{
private final String indent;
public NicerJsonWriter(Writer out) {
this(out,"\t");
}
public NicerJsonWriter(Writer out, String indent) {
super(out);
this.indent = indent;
super.setIndent(indent);
}
public void removeIndent(){
super.setIndent("");
}
public void readdIndent(){
super.setIndent(indent);
}
@Override
protected void beforeValue() throws IOException {
final int topType = super.peek();
//1 and 2 are the empty and nonempty array scopes
if(topType == 1 || topType == 2){
removeIndent();
try{
super.beforeValue();
}finally{
readdIndent();
}
}else{
super.beforeValue();
}
}
@Override
public JsonWriter endArray() throws IOException {
removeIndent();
try{
return super.endArray();
}finally{
readdIndent();
}
}
}
