/*
 * Wraps a Java Class as a JvmClassContainer; equality and hash depend only on that class, and
 * moduleName is ignored.
 */
package util.runtime

public class ClassReference(public override val jClass: Class<*>, moduleName: String) : JvmClassContainer {
    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
