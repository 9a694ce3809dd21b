package com.belmenex.zhaimeishu.network;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Retries a request that failed on the network (ErrorFunc1's NET_WORK_ERROR) up to count times,
 * delay ms apart; any other error, such as a server's non-200 code, passes at once.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int count;
    private final long delay;

    public RetryWhenNetworkException() {
        // Two retries, one second apart.
        this(2, 1000);
    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // Zipping with 1..count+1 ends the stream after count+1 errors. With count 2, two network
        // errors each wait 1000 ms and retry, and the third passes on.
        return errors.zipWith(Observable.range(1, count + 1), (error, attempt) -> {
            boolean network = error instanceof ApiException && ((ApiException) error).getCode() == ApiException.NET_WORK_ERROR;
            return network && attempt <= count
                    ? Observable.timer(delay, TimeUnit.MILLISECONDS)
                    : Observable.error(error);
        }).flatMap(retry -> retry);
    }
}
