/*
 * Holds one process-wide registry of fourteen services, built lazily by getInstance, and fans
 * Android lifecycle calls out to them. Each service is stored twice: in a map keyed by int for the
 * typed getters, and in a list that keeps registration order for iteration. start runs the
 * services in registration order and saves the reverse order, which stop later uses. stop then
 * empties the registry, so the next getInstance builds fresh objects. Each forwarded call skips
 * services that are not retained, and it logs rather than rethrows any exception, so one failing
 * service does not halt the rest.
 */
package com.cyvotia.app367194;

import android.content.Context;

import com.cyvotia.app367194.core.AdService;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.core.AnalyticsService;
import com.cyvotia.app367194.core.ConfigService;
import com.cyvotia.app367194.core.DatabaseService;
import com.cyvotia.app367194.core.DisplayService;
import com.cyvotia.app367194.core.FeedService;
import com.cyvotia.app367194.core.ImageService;
import com.cyvotia.app367194.core.MessageDispatcher;
import com.cyvotia.app367194.core.MessageService;
import com.cyvotia.app367194.core.NetworkService;
import com.cyvotia.app367194.core.PlatformService;
import com.cyvotia.app367194.core.Service;
import com.cyvotia.app367194.core.SessionService;
import com.cyvotia.app367194.core.ViewService;
import com.cyvotia.app367194.error.ErrorLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements Service {

    // Singleton
    private static SystemManager instance = new SystemManager();
    /**
     * Keys only identify map entries. Iteration uses the registration list, so their numeric order
     * does not set the start order: databaseKey (130) starts before dispatcherKey (60).
     */
    public static int analyticsKey = 10;
    private static int displayKey = 20;
    private static int configKey = 30;
    private static int platformKey = 40;
    private static int imageKey = 50;
    private static int dispatcherKey = 60;
    private static int messageKey = 70;
    private static int adKey = 80;
    private static int analyticsServiceKey = 90;
    private static int viewKey = 100;
    private static int sessionKey = 110;
    private static int networkKey = 120;
    private static int databaseKey = 130;
    private static int feedKey = 140;
    // ------------------------------------------------------------------------------------------
    // Private Member Variables
    // ------------------------------------------------------------------------------------------
    private Map components = new TreeMap();
    /**
     * Holds the services in registration order; start, onPause, onResume, onCreate and onDestroy
     * all walk it front to back.
     */
    private List componentList = Collections
            .synchronizedList(new LinkedList());
    /**
     * Only start fills this list, with a reversed copy of componentList, so stop tears services
     * down in the opposite order to how they came up. If stop runs before any start, the list is
     * empty and no service receives stop.
     */
    private List reverseList = Collections.synchronizedList(new LinkedList());
    /**
     * getInstance sets this after all registrations and stop clears it; clearing it is what lets
     * getInstance rebuild the services after a stop.
     */
    private boolean initialized = false;

    /**
     * Private so the static instance is the only SystemManager; it begins with an empty registry
     * until getInstance fills it.
     */
    private SystemManager() {
        super();
    }

    /**
     * Registers every service on the first call, and again on the first call after a stop; later
     * calls return the same instance untouched. The order of these register calls is the order
     * that start and the other forwarded calls use.
     */
    public static SystemManager getInstance() {

        if (!instance.initialized) {

            instance.register(analyticsKey, new Analytics());
            instance.register(displayKey, new DisplayService());
            instance.register(configKey, new ConfigService());
            instance.register(platformKey, new PlatformService());
            instance.register(imageKey, new ImageService());
            // Registered before dispatcherKey, so this service starts before the two messaging
            // services.
            instance.register(databaseKey, new DatabaseService());
            instance.register(dispatcherKey, new MessageDispatcher());
            instance.register(messageKey, new MessageService());
            instance.register(adKey, new AdService());
            instance.register(analyticsServiceKey, new AnalyticsService());
            instance.register(viewKey, new ViewService());
            instance.register(sessionKey, new SessionService());
            instance.register(networkKey, new NetworkService());
            instance.register(feedKey, new FeedService());

            instance.initialized = true;

        }

        return instance;

    }

    /**
     * Always true, so the manager passes the same isRetained check that it applies to each of its
     * services.
     */
    @Override
    public final boolean isRetained() {
        return true;
    }

    /**
     * Each typed getter casts the map entry for its key. It returns null when that key is not
     * registered, for example between stop and the next getInstance if a caller kept the instance.
     */
    public final Analytics getAnalytics() {
        return (Analytics) this.getComponent(analyticsKey);
    }

    public final DisplayService getDisplayService() {
        return (DisplayService) this.getComponent(displayKey);
    }

    public final ConfigService getConfigService() {
        return (ConfigService) this.getComponent(configKey);
    }

    public final PlatformService getPlatformService() {
        return (PlatformService) this.getComponent(platformKey);
    }

    public final ImageService getImageService() {
        return (ImageService) this.getComponent(imageKey);
    }

    public final MessageDispatcher getMessageDispatcher() {
        return (MessageDispatcher) this.getComponent(dispatcherKey);
    }

    public final MessageService getMessageService() {
        return (MessageService) this.getComponent(messageKey);
    }

    public final AdService getAdService() {
        return (AdService) this.getComponent(adKey);
    }

    public final AnalyticsService getAnalyticsService() {
        return (AnalyticsService) this.getComponent(analyticsServiceKey);
    }

    public final ViewService getViewService() {
        return (ViewService) this.getComponent(viewKey);
    }

    public final NetworkService getNetworkService() {
        return (NetworkService) this.getComponent(networkKey);
    }

    public final DatabaseService getDatabaseService() {
        return (DatabaseService) this.getComponent(databaseKey);
    }

    public final FeedService getFeedService() {
        return (FeedService) this.getComponent(feedKey);
    }

    /**
     * Puts the service in both the keyed map and the ordered list. Registering a key twice would
     * replace the map entry but leave both objects in the list, so both would still receive
     * lifecycle calls.
     */
    private void register(int key, Service service) {
        this.components.put(key, service);
        this.componentList.add(service);
    }

    /**
     * Get a component using one of the keys as defined in this class
     */
    public final Service getComponent(int key) {
        // The int key is boxed for the TreeMap lookup; an unknown key yields null rather than an
        // exception.
        return (Service) components.get(key);
    }

    @Override
    public synchronized final void start(Context context) {

        // Rebuilds the reversed snapshot from the current registration order before anything
        // starts, so the teardown order always matches the last start.
        this.reverseList.clear();
        this.reverseList.addAll(this.componentList);
        Collections.reverse(this.reverseList);
        // Starts services front to back; a service that throws is logged and the loop continues
        // with the next one.
        Iterator itComponents = this.componentList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();

            try {
                if (component.isRetained()) {
                    Analytics.getLogger().logDebug(
                            "Creating " + component.getClass().getSimpleName());
                    component.start(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
        Analytics.getLogger().logDebug("System Manager Created");
    }

    @Override
    public synchronized final void stop(Context context) {

        // Walks the reversed snapshot, so with the current registrations FeedService stops first
        // and Analytics stops last.
        Iterator itComponents = this.reverseList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();
            try {
                if (component.isRetained()) {
                    Analytics.getLogger().logDebug(
                            "Destroying "
                                    + component.getClass().getSimpleName());
                    component.stop(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
        // Emptying the registry makes the next getInstance build new service objects; the services
        // just stopped are not stopped again by a second stop.
        this.reverseList.clear();
        this.components.clear();
        this.componentList.clear();
        this.initialized = false;
        Analytics.getLogger().logDebug("System Manager Destroyed");
    }

    @Override
    public synchronized final void onPause(Context context) {
        // Forwards pause to each retained service in registration order, logging and continuing
        // past any that throw.
        Iterator itComponents = this.componentList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();
            try {
                if (component.isRetained()) {
                    component.onPause(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
    }

    @Override
    public synchronized final void onResume(Context context) {
        // Forwards resume in registration order, with the same skip and log handling as onPause.
        Iterator itComponents = this.componentList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();
            try {
                if (component.isRetained()) {
                    component.onResume(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
    }

    @Override
    public synchronized final void onCreate(Context context) {
        // Forwards create in registration order; a service that throws does not block the ones
        // after it.
        Iterator itComponents = this.componentList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();
            try {
                if (component.isRetained()) {
                    component.onCreate(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
    }

    @Override
    public synchronized final void onDestroy(Context context) {
        // Unlike stop, this walks registration order rather than reverse order, and it leaves the
        // registry and the initialized flag intact.
        Iterator itComponents = this.componentList.iterator();
        while (itComponents.hasNext()) {
            Service component = (Service) itComponents.next();
            try {
                if (component.isRetained()) {
                    component.onDestroy(context);
                }
            } catch (Exception ex) {
                ErrorLogger.logThrowable(ex);
            }
        }
    }
}
