// Stand-in for the behavior graph library (com.valsatec.behaviorgraph), which no registry serves: a misuse of the graph.
package com.valsatec.behaviorgraph.exception

open class BehaviorGraphException(message: String) : RuntimeException(message)
