/*
 * Marks a function type that reports how many parameters it takes.
 */
package util.runtime

public interface FunctionWithArity<out R> : Function<R> {
    public val arity: Int
}
