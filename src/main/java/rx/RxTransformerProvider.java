/*
 * Every transformer here applies the same two steps. subscribeOn(io) runs the subscription and
 * upstream work on the io pool, and observeOn(main thread) delivers downstream callbacks on the
 * Android main thread. SchedulerTransformer covers Observable and Flowable, and applySchedulers
 * covers Single.
 */
package rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Transformers that run the upstream work on the io scheduler and deliver on the main thread.
 */
public class RxTransformerProvider {

	/**
	 * Returns a new transformer on each call. It holds no state, so one instance can also be
	 * reused across streams.
	 */
	public <T> SchedulerTransformer<T> transformer() {
		return new SchedulerTransformer<>();
	}

	public <T> SchedulerTransformer<T> observableTransformer() {
		return transformer();
	}

	public <T> SingleTransformer<T, T> applySchedulers() {
		return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/** Moves the work of an Observable or a Flowable to the io scheduler and its results to the main thread. */
	public static class SchedulerTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
		@Override
		public Observable<T> apply(Observable<T> upstream) {
			return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		}

		@Override
		public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
			return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
		}
	}
}
