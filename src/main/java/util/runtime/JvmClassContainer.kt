/*
 * Extends m5.c_2 with access to an underlying Java Class object.
 */
package util.runtime

public interface JvmClassContainer : m5.c_2 {
    public val jClass: Class<*>
}
