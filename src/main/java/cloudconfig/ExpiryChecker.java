package cloudconfig;

/**
 * 过期时间检查器
 * */
public interface ExpiryChecker {

    /**
     * 检查是否过期
     * @param expireTimeInSeconds 标记配置的过期时间
     * @return 是否过期
     * */
    boolean isExpired(long expireTimeInSeconds);
}
