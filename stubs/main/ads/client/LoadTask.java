// Stand-in for the ads SDK's load task.
package ads.client;

public interface LoadTask {
    void execute();
}
