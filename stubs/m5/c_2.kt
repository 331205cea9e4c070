// Stand-in for kotlin.reflect.KDeclarationContainer as the app's shrinker left it: a marker with no members.
package m5

interface c_2
