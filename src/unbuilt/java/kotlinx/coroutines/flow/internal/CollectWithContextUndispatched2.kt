/*
 * Suspending extension on ChannelFlowOperator that passes the collector to h.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

suspend fun ChannelFlowOperator<*, *>.collectWithContextUndispatched2(collector: FlowCollector<Any?>) = h(collector)
