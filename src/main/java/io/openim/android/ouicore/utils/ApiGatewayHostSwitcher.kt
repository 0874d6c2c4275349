package io.openim.android.ouicore.utils

/** Shared remote candidate host list and switch logic. */
object ApiGatewayHostSwitcher {

    /**
     * Candidates in try order: remote hosts first, with the build-time host always last; the list
     * is emptied when trySwitchFromRemoteTxt runs past its end.
     */
    private var candidateHosts: List<String> = emptyList()
    /**
     * Index of the candidate now in use; -1 means none from the current list has been applied, so
     * the next switch picks index 0.
     */
    private var appliedIndex = -1

    /**
     * Release only: reloads the candidate list and applies the first candidate.
     * No-op in debug when [AppEndpointHosts.getUseDebugApiHost()] is true.
     * Returns true when the applied host differs from the build-time host.
     */
    fun bootstrapReleaseHost(): Boolean = synchronized(this) {
        if (AppEndpointHosts.getUseDebugApiHost()) {
            XLog.d("RemoteHost", "bootstrapReleaseHost: skip in debug build")
            return@synchronized false
        }
        reloadCandidateList()
        if (candidateHosts.isEmpty()) {
            XLog.w("RemoteHost", "bootstrapReleaseHost: no candidates, use build-time host")
            AppEndpointHosts.clearRemoteOverride()
            appliedIndex = -1
            return@synchronized false
        }
        applyCandidateAt(0)
        appliedIndex = 0
        XLog.i(
            "RemoteHost",
            "bootstrapReleaseHost: applied [1/${candidateHosts.size}] host=${candidateHosts[0]} " +
                "effective=${AppEndpointHosts.getEffectiveApiHost()}"
        )
        // Index 0 equals the build-time host only when the remote list adds nothing else, because
        // reloadCandidateList drops case-insensitive copies of it.
        return@synchronized candidateHosts[0] != AppEndpointHosts.getBuildTimeApiHost()
    }

    /**
     * Switches to the next candidate host.
     * Uses the cached list; on exhaust, clears cache so the next call re-fetches and restarts at 0.
     */
    fun trySwitchFromRemoteTxt(): Boolean = synchronized(this) {
        if (AppEndpointHosts.getUseDebugApiHost()) {
            XLog.d("RemoteHost", "trySwitchFromRemoteTxt: skip in debug build")
            return@synchronized false
        }
        // After exhaustion has cleared the cache, this refetches the list, and the reset index
        // restarts at 0.
        if (candidateHosts.isEmpty()) {
            reloadCandidateList()
        }
        if (candidateHosts.isEmpty()) {
            XLog.w("RemoteHost", "trySwitch: no candidates")
            return@synchronized false
        }
        // Example: candidates [a, b, c], with c the build-time host and a applied at index 0.
        // Later calls apply b, then c; the next one gets next=3, clears the list and returns
        // false, and the call after that refetches and applies index 0.
        val next = appliedIndex + 1
        if (next >= candidateHosts.size) {
            XLog.w(
                "RemoteHost",
                "trySwitch: exhausted ${candidateHosts.size} candidate(s), clearing cache"
            )
            // Returning false tells the caller every host has been tried, and the reset lets the
            // cycle start again.
            candidateHosts = emptyList()
            appliedIndex = -1
            return@synchronized false
        }
        applyCandidateAt(next)
        appliedIndex = next
        XLog.i(
            "RemoteHost",
            "trySwitch: applied [${next + 1}/${candidateHosts.size}] host=${candidateHosts[next]} " +
                "buildTime=${AppEndpointHosts.getBuildTimeApiHost()}"
        )
        return@synchronized true
    }

    private fun reloadCandidateList() {
        val remote = RemoteApiHostFetcher.fetchPlainTextHosts()
        val buildTime = AppEndpointHosts.getBuildTimeApiHost()
        // Filtering while ignoring case keeps the build-time host exactly once and at the end, so
        // it is tried only after every remote host.
        val ordered = buildList {
            addAll(remote.filter { !it.equals(buildTime, ignoreCase = true) })
            add(buildTime)
        }
        candidateHosts = ordered
        appliedIndex = -1
        XLog.i(
            "RemoteHost",
            "candidate list (remote first, build-time last): size=${candidateHosts.size} hosts=$candidateHosts"
        )
    }

    private fun applyCandidateAt(index: Int) {
        val host = candidateHosts[index]
        // Picking the build-time host removes the override instead of setting one, so the
        // effective host falls back to the build-time value.
        if (host.equals(AppEndpointHosts.getBuildTimeApiHost(), ignoreCase = true)) {
            AppEndpointHosts.clearRemoteOverride()
        } else {
            AppEndpointHosts.applyRemoteOverrideHost(host)
        }
    }
}
