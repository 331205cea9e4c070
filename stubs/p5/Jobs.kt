// Stand-in for kotlinx.coroutines' internal JobImpl constructor: hands on to the public Job(parent) factory.
package p5

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

fun n1_2(parent: Job?): CompletableJob = Job(parent)
