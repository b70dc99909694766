/*
 * Pairs two child requests, set through setRequests, and presents them to its own parent
 * coordinator as a single Request. Until the primary is complete, status queries and child checks
 * refer to the primary; after that they refer to the thumbnail. start only starts the primary, and
 * the thumbnail is started later from onRequestSuccess. Child checks are combined with the
 * parent's answer, and an absent parent counts as allowing them.
 */
package unnamed;

/**
 * Coordinates a primary request with a thumbnail request. The thumbnail request is started
 * once another request succeeds, and its own success is reported to the parent coordinator.
 */
public final class ThumbnailCoordinator implements RequestCoordinator, Request {
    /**
     * Both fields are null until setRequests runs, and most methods dereference them. setRequests
     * must therefore be called before begin, start or any status query.
     */
    @SuppressWarnings("CanBeFinal")
    private Request primaryRequest;
    @SuppressWarnings("CanBeFinal")
    private Request thumbRequest;
    /**
     * May be null. Every use checks for null first or goes through a helper that does.
     */
    private final RequestCoordinator parentCoordinator;

    public ThumbnailCoordinator(RequestCoordinator parentCoordinator) {
        this.parentCoordinator = parentCoordinator;
    }

    /**
     * The primary is always current, and the thumbnail counts only once the primary is complete.
     * For example, while the primary is still loading, canSetImage(thumbRequest) is false even if
     * the parent allows it.
     */
    private boolean isCurrentRequest(Request request) {
        return request.equals(primaryRequest)
                || (primaryRequest.isComplete() && request.equals(thumbRequest));
    }

    private boolean parentCanSetImage() {
        return parentCoordinator == null || parentCoordinator.canSetImage(this);
    }

    private boolean parentCanNotifyStatusChanged() {
        return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyCleared() {
        return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
    }

    /**
     * With no parent this is false, the opposite default to the three can helpers above.
     */
    private boolean parentIsAnyResourceSet() {
        return parentCoordinator != null
                && parentCoordinator.isAnyResourceSet();
    }

    @Override
    public void onRequestSuccess(Request request) {
        if (request.equals(thumbRequest)) {
            // The thumbnail finishing completes this coordinator.
            if (parentCoordinator != null) parentCoordinator.onRequestSuccess(this);
            return;
        }

        // The running check keeps a repeated success callback from starting the thumbnail again
        // while it is already running.
        if (!thumbRequest.isRunning()) {
            thumbRequest.start();
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        // True if the parent reports a resource or the child currently tracked by isResourceSet
        // has one.
        return parentIsAnyResourceSet() || isResourceSet();
    }

    @Override
    public void begin() {
        primaryRequest.begin();
        thumbRequest.begin();
    }

    @Override
    public void clear() {
        primaryRequest.clear();
        // The thumbnail is cleared as well, whether it is still running or already finished.
        thumbRequest.clear();
    }

    @Override
    public boolean isEquivalentTo(Request o) {
        if (o instanceof ThumbnailCoordinator) {
            ThumbnailCoordinator that = (ThumbnailCoordinator) o;
            return primaryRequest.isEquivalentTo(that.primaryRequest)
                    && thumbRequest.isEquivalentTo(that.thumbRequest);
        }
        return false;
    }

    @Override
    public boolean isComplete() {
        // Complete only when both children are complete. A finished primary alone is not enough.
        return primaryRequest.isComplete() && thumbRequest.isComplete();
    }

    @Override
    public boolean isCancelled() {
        // Refers to the thumbnail once the primary is complete. Otherwise it refers to the
        // primary, so a cancelled thumbnail is ignored while the primary is still pending.
        return primaryRequest.isComplete() ? thumbRequest.isCancelled() : primaryRequest.isCancelled();
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        return parentCanNotifyStatusChanged() && isCurrentRequest(request);
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        return parentCanNotifyCleared() && isCurrentRequest(request);
    }

    @Override
    public void start() {
        // The guard stops a second start call from restarting a primary that is already running.
        if (!primaryRequest.isRunning()) {
            primaryRequest.start();
        }
    }

    @Override
    public boolean isRunning() {
        return primaryRequest.isComplete() ? thumbRequest.isRunning() : primaryRequest.isRunning();
    }

    @Override
    public void onRequestFailed(Request request) {
        // A failure of either child is passed upward as a failure of this coordinator.
        if (parentCoordinator != null) parentCoordinator.onRequestFailed(this);
    }

    @Override
    public boolean isResourceSet() {
        return primaryRequest.isComplete() ? thumbRequest.isResourceSet() : primaryRequest.isResourceSet();
    }

    @Override
    public boolean isFailed() {
        return primaryRequest.isComplete() ? thumbRequest.isFailed() : primaryRequest.isFailed();
    }

    @Override
    public boolean canSetImage(Request request) {
        return parentCanSetImage() && isCurrentRequest(request);
    }

    /**
     * Must run before any other method that touches the children. Calling it again replaces both
     * references.
     */
    public void setRequests(Request primaryRequest, Request thumbRequest) {
        this.primaryRequest = primaryRequest;
        this.thumbRequest = thumbRequest;
    }
}
