/*
 * Mutable holder for log settings: string and int fields with plain getters and setters, a Status
 * result slot and two nested callback interfaces. Strings start empty, maxRetries and timeout
 * start at 1, and level starts at 7. No setter checks range or null, and the fields are public, so
 * callers can also write them directly.
 */
package app.log3;

import result.Status;

public class Settings2
{
    /**
     * Null until setResult is called, so getResult may return null.
     */
    public Status result;
    /**
     * Null until setProvider is called; callers of getProvider must handle null.
     */
    public ValueSource provider;

    public String title = "";
    public String token = "";
    public String region = "";
    public String key = "";
    public String version = "";

    public int maxRetries = 1;
    public int timeout = 1;
    /**
     * Defaults to 7; setLevel accepts any int without a range check.
     */
    public int level = 7;

    /**
     * The default Affixes returns empty strings for prefix, suffix and separator, so client is
     * non-null unless setClient(null) is called.
     */
    public Affixes client = new Affixes()
    {
        @Override
        public final String getPrefix() { return ""; }

        @Override
        public final String getSuffix() { return ""; }

        @Override
        public final String getSeparator() { return ""; }
    };

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setClient(Affixes client)
    {
        this.client = client;
    }

    public String getVersion()
    {
        return version;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setResult(Status result)
    {
        this.result = result;
    }

    public String getToken()
    {
        return token;
    }

    public void setMaxRetries(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    public Affixes getClient()
    {
        return client;
    }

    public ValueSource getProvider()
    {
        return provider;
    }

    /**
     * Has one method, so it can be supplied as a lambda.
     */
    public interface ValueSource
    {
        String getValue();
    }

    public String getRegion()
    {
        return region;
    }

    public String getKey()
    {
        return key;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getMaxRetries()
    {
        return maxRetries;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * All three methods must be implemented; the default instance above returns empty strings.
     */
    public interface Affixes
    {
        String getPrefix();

        String getSuffix();

        String getSeparator();
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public Status getResult()
    {
        return result;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public String getTitle()
    {
        return title;
    }

    public void setProvider(ValueSource provider)
    {
        this.provider = provider;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
