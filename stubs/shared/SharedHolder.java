// Stand-in for the library-wide shared object that flatbuffers.Table creates once; no caller reads from it.
package shared;

public class SharedHolder {
    public static SharedHolder instance;
}
