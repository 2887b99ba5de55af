package cloudconfig;

/**
 * 对配置接口Url地址进行加工
 * */
public interface UrlProcessor {

    /**
     * 对配置接口Url进行加工或者检查等
     * @param origin 配置接口的原始Url
     * @return 返回请求的Url地址
     * */
    String process(String origin);
}
