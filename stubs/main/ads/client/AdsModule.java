// Stand-in for the ads SDK's dependency-injection module that NullCheckedFactory provides; a type only here.
package ads.client;

public class AdsModule {
}
