/*
 * Adapts a plain function to b_2: each call to a passes its input straight to the stored function
 * and returns the result.
 */
package app.producer

import a1.a_2
import a1.b_2
import java.io.IOException

class FunctionDataProducer<T>(
    produceNewData: (a_2) -> T
) : b_2<T> {

    @JvmField
    val produceFunction: (a_2) -> T

    init {
        produceFunction = produceNewData
    }

    @Throws(IOException::class)
    override fun a(input: a_2): Any? = produceFunction(input)
}
