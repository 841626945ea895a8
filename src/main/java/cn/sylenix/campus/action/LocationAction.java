/*
 * Wraps a location client so a caller gets a one-shot result both as a Future and as a
 * LocationEvent on the event bus. startLocating creates and configures the client on first use,
 * hands out a fresh LocationFuture and arms a 20-second timeout. Two paths can complete that
 * future: a(), this class's BDLocationListener override, and the timeout task. Whichever reaches
 * the future first completes it, and the other finds it done and does nothing. Both paths read the
 * shared locationFuture field and lock on this instance, so the check-then-complete step cannot
 * interleave between them.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Location;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import timber.log.Timber;

public class LocationAction extends Action implements BDLocationListener {

    /**
     * Created on the first startLocating call and reused by every later call, so configureClient
     * runs only once per LocationAction.
     */
    private LocationClient locationClient;
    /**
     * Future handed out by the most recent startLocating; each call replaces it, and both
     * completion paths compare against it.
     */
    private LocationFuture locationFuture;
    /**
     * Timeout task of the latest call; a() treats it being done as proof that its result arrived
     * too late.
     */
    private ScheduledFuture timeoutFuture;

    /**
     * Every LocationEvent carries this token, so subscribers can tell location results apart from
     * other BaseEvents.
     */
    public final static EventToken locationToken = EventToken.of(null, "LOC");


    @Inject
    public LocationAction() {
    }


    /**
     * Never throws: any exception during setup yields an already-completed future whose Location
     * has success=false. Each call builds a new LocationFuture and a new timeout, and earlier
     * futures are no longer referenced by the fields.
     */
    public Future<Location> startLocating() {
        try {
            if (locationClient == null) {
                locationClient = new LocationClient(App.getInstance());
                locationClient.b(this);
                configureClient();
            }
            locationClient.h();
            locationFuture = new LocationFuture();

            // The timeout only acts if no result has completed the future yet. It then completes
            // it with success=false and, unless a newer call has replaced it, calls i() on the
            // client and posts the failure event.
            final LocationFuture future = locationFuture;
            timeoutFuture = App.getApplicationComponent().getExecutorManager().scheduleDelayed(new Runnable() {
                @Override
                public void run() {
                    Location location = new Location();
                    location.success = false;
                    // Locking on the LocationAction instance, the same lock a() holds, makes the
                    // isDone check and setLocation a single step against a result arriving at the
                    // same moment.
                    synchronized (LocationAction.this) {
                        if (!future.isDone()) {
                            future.setLocation(location);
                            if (future == locationFuture) {
                                locationClient.i();
                                eventBus.post(new LocationEvent(location));
                            }
                            Timber.e("定位超时");
                        }
                    }
                }
            }, 20, TimeUnit.SECONDS);

            return locationFuture;
        } catch (Exception e) {
            // The error is only logged; the replacement future is stored and completed at once, so
            // get() on it returns without blocking.
            Timber.e(e, e.getMessage());
            Location location = new Location();
            location.success = false;
            locationFuture = new LocationFuture();
            locationFuture.setLocation(location);
            return locationFuture;
        }
    }


    /**
     * Builds one LocationClientOption, applies the settings below and hands it to the client;
     * startLocating calls it only right after the client is created.
     */
    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        option.a(LocationClientOption.LocationMode.Hight_Accuracy);
        option.a("bd09ll");
        option.a(1000);
        option.a(true);
        option.b(true);
        option.c(false);
        option.e(true);
        option.f(true);
        option.i(false);
        option.h(true);
        locationClient.a(option);
    }


    @Override
    public synchronized void a(BDLocation bdLocation) {
        Timber.d("收到baidu定位，状态码 %d", bdLocation.m());
        if (timeoutFuture.isDone() || locationFuture.isDone()) {
            Timber.e("超时之后收到定位结果了，不管了");
            return;
        }
        boolean success;
        // Codes in the first group count as success and those in the second as failure. Any
        // unlisted code falls to default and is treated as failure.
        switch (bdLocation.m()) {
            // locate succ
            case 61:
            case 65:
            case 66:
            case 161:
                success = true;
                break;
            // locate fail
            case 62:
            case 63:
            case 67:
            case 68:
            case 167:
                success = false;
                break;
            default:
                success = false;
                break;
        }

        bdLocation.m();

        // A failed result carries only success=false; desc, addr, lng and lat stay at their
        // defaults.
        Location result = new Location();
        if (success) {
            result.desc = bdLocation.C();
            result.addr = bdLocation.t();
            result.lng = bdLocation.e();
            result.lat = bdLocation.d();
            Timber.d("定位描述 %s", result.desc);
        }
        result.success = success;
        eventBus.post(new LocationEvent(result));
        locationFuture.setLocation(result);
        locationClient.i();
    }


    /**
     * One-shot Future backed by a CountDownLatch of 1. cancel always returns false and isCancelled
     * is always false, so the only way to finish it is setLocation.
     */
    static class LocationFuture implements Future<Location> {
        Location location = null;
        CountDownLatch latch = new CountDownLatch(1);

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            // Done means a non-null Location was set; setLocation(null) would release waiters yet
            // leave this false.
            return location != null;
        }

        @Override
        public Location get() throws InterruptedException, ExecutionException {
            return awaitLocation();
        }

        @Override
        public Location get(long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
            return awaitLocation(l, timeUnit);
        }

        /**
         * Returns at once if a Location is already set; otherwise it blocks until setLocation
         * counts the latch down. It never throws ExecutionException.
         */
        public Location awaitLocation() throws InterruptedException, ExecutionException {
            if (location != null) {
                return location;
            } else {
                latch.await();
                return location;
            }
        }

        /**
         * If the wait runs out before any Location is set, this throws TimeoutException.
         */
        public Location awaitLocation(long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
            if (location != null) {
                return location;
            } else {
                if (!latch.await(l, timeUnit)) {
                    throw new TimeoutException();
                }
                return location;
            }
        }

        /**
         * The field is written before countDown, so a waiter released by the latch reads the new
         * value. A second call overwrites the location, while the latch stays at zero.
         */
        public void setLocation(Location location) {
            this.location = location;
            latch.countDown();
        }

    }


    /**
     * Posted under locationToken carrying the same Location object that completes the future.
     */
    public static class LocationEvent extends BaseEvent {
        public Location location;

        public LocationEvent(Location location) {
            super(locationToken);
            this.location = location;
        }
    }


}
