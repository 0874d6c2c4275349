// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class InitConfig {
    private String apiAddr;
    private String wsAddr;
    private String dataDir;
    private int logLevel;
    private boolean isLogStandardOutput;
    private String logFilePath;

    public InitConfig() {
    }

    public InitConfig(String apiAddr, String wsAddr, String dataDir) {
        this.apiAddr = apiAddr;
        this.wsAddr = wsAddr;
        this.dataDir = dataDir;
    }

    public String getApiAddr() { return apiAddr; }
    public void setApiAddr(String v) { apiAddr = v; }
    public String getWsAddr() { return wsAddr; }
    public void setWsAddr(String v) { wsAddr = v; }
    public String getDataDir() { return dataDir; }
    public void setDataDir(String v) { dataDir = v; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int v) { logLevel = v; }
    public boolean isLogStandardOutput() { return isLogStandardOutput; }
    public void setLogStandardOutput(boolean v) { isLogStandardOutput = v; }
    public String getLogFilePath() { return logFilePath; }
    public void setLogFilePath(String v) { logFilePath = v; }
}
