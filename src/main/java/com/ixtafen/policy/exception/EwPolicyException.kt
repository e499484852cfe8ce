/*
 * An unchecked exception that carries a message, for the policy package.
 */
package com.ixtafen.policy.exception

class EwPolicyException(message: String) : RuntimeException(message)
