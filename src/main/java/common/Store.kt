/*
 * Huawei carries an app id for its web link; Google needs none.
 */
package common

/**
 * The store whose page rateApp opens.
 */
sealed class Store {
    class Huawei(val appId: String) : Store()
    object Google : Store()
}
