// Stand-in for the ads SDK's scheduler tag; a type only here.
package ads.client;

public final class SchedulerTag {
}
