package com.yahoo.mobile.client.android.ecauction.datamanager

/**
 * Hide constructor and lazy the Singleton initialization.
 *
 * <p>For example:
 * <pre> class MyClass private constructor(private val isAuction: Boolean) {
 *     fun test() = isAuction
 *
 *     companion object : SingletonHolder<MyClass, Boolean>(::MyClass)
 * }
 * val myInstance = MyClass.getInstance(true)
 * myInstance.test()</pre>
 * @param initializer The constructors of the class which instance you want.
 */
open class SingletonHolder<out T, in A>(initializer: (A) -> T) {
   /**
    * Cleared after the first creation. The argument of every later call is ignored.
    */
   private var initializer: ((A) -> T)? = initializer

   @Volatile private var _value: T? = null

   fun getInstance(arg: A): T {
      // Lock-free fast path once the value is set. @Volatile makes the published value visible
      // across threads.
      val checkedValue = _value
      if (checkedValue != null) {
         return checkedValue
      }

      return synchronized(this) {
         val checkedValueAgain = _value
         if (checkedValueAgain != null) {
            checkedValueAgain
         } else {
            // Only the first caller's argument builds the instance.
            _value = initializer!!(arg)
            initializer = null
            _value
         }
      } as T
   }
}
