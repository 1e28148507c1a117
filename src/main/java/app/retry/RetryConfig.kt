/*
 * Supplies the handler that RxJava's retryWhen takes: errors flow in, each timer emission it
 * returns resubscribes the source, and a returned error ends the retrying.
 */
package app.retry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Delays each retry by the attempt number times [delay] [timeUnit]s and
 * signals [RetryExhausted] once [numberOfTry] retries have been used up.
 */
class RetryConfig(
    private val numberOfTry: Int,
    private val delay: Int,
    private val timeUnit: TimeUnit
) : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * The range emits 1 to numberOfTry + 1, so the n-th error is paired with n, and the last value
     * is the one that yields RetryExhausted.
     */
    override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> =
        throwableObservable
            .zipWith(Observable.range(1, numberOfTry + 1)) { throwable, attempt -> retryAfterDelay(throwable, attempt) }
            .flatMap { x -> asObservableSource(x) }

    @Suppress("UNCHECKED_CAST")
    private fun asObservableSource(x: Any?): ObservableSource<*> = x as ObservableSource<*>

    private fun retryAfterDelay(throwable: Throwable?, attempt: Int): Observable<*> {
        val result: Observable<*>
        // With numberOfTry 3 and a delay of 2 seconds, the retries wait 2, 4 and 6 seconds, and
        // the fourth error gives RetryExhausted.
        if (attempt < numberOfTry + 1) {
            Timber.d("Retrying after %d time unit", attempt * delay)
            // Multiplying as a Long keeps large delays from overflowing Int.
            result =
                Observable.timer(attempt.toLong() * delay, timeUnit, Schedulers.computation())
        } else {
            result = Observable.error<Any>(RetryExhausted())
        }
        return result
    }
}
