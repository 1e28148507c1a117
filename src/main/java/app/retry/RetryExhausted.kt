package app.retry

/**
 * Signalled by [RetryConfig] when every retry has failed.
 */
class RetryExhausted : Exception("retries exhausted")
