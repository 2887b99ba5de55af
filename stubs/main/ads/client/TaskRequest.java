// Stand-in for the ads SDK's task request: work that gives no value.
package ads.client;

public interface TaskRequest {
    void run() throws Exception;
}
