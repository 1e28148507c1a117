package rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Transformers that run the upstream work on the io scheduler and deliver on the main thread.
 */
public class RxTransformerProvider {

	public <T> ObservableTransformer<T, T> transformer() {
		return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public <T> ObservableTransformer<T, T> observableTransformer() {
		return transformer();
	}

	public <T> SingleTransformer<T, T> applySchedulers() {
		return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
