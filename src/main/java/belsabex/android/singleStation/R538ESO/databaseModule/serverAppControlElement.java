/*
 * Carries a set of settings as plain fields, each with one getter and one setter: timing and
 * interval values, log levels and filters, default text fields, several URL strings and a few
 * buffer and rate values. The class holds no logic. Each setter stores its argument unchanged and
 * each getter returns it, so any checking of ranges or formats is left to the code that fills or
 * reads the object. Fields begin at fixed starting values, mostly -1 or null, until a setter
 * replaces them.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class serverAppControlElement
{
    /**
     * Kept as a long, unlike the other numeric fields, so it can hold values past 2,147,483,647
     * without overflow; it starts at -1.
     */
    private long SrvTime = -1;
    
    private int BeatTime = -1;
    
    /**
     * This is the only numeric field whose starting value is neither -1 nor 0. It starts at 4 and
     * keeps that value unless setDefLogLevel is called.
     */
    private int DefLogLevel = 4;

    /**
     * The log filters and intervals all start at -1 and LogHttpUrl at null. A caller reading them
     * before any setter gets those starting values back.
     */
    private int LogHttpLFilter = -1;
    private String LogHttpUrl = null;
    private int LogHttpInt = -1;
    private int LogSerialLFilter = -1;
    private int LogSerialInt = -1;

    /**
     * These start at -1 like the log values. No setter here rejects -1, zero or negative input, so
     * the starting value cannot be told apart from an explicit set to -1.
     */
    private int CntCInt = -1;
    private int CntInt = -1;
    private int MetaInt = -1;

    /**
     * Every default String field from here down starts at null, not an empty string, so code that
     * reads one before it is set receives null.
     */
    private String DefCntCUpd = null;
    private String DefStCnt = null;
    private String DefUpdCnt = null;
    private String DefChkCnt = null;

    private String DefAudioUrl = null;
    private String DefVideoUrl = null;
    private String DefTNailUrl = null;
    private String DefPLogoUrl = null;
    private String DefSsUrl = null;

    private String DefMetaUrl = null;
    private String DefNotifUrl = null;
    private String DefNewsUrl1Url = null;
    private String DefNewsUrl2Url = null;
    private String DefNewsUrl3Url = null;

    private String DefHpgUrl = null;
    private String DefTpgUrl = null;

    private String DefSubs = null;

    /**
     * BufferThreshold, RingTime, DefBrCell and DefBrWiFi have no initializer, so they start at
     * Java's int default of 0, the same value PlayTime is given explicitly.
     */
    private int BufferThreshold;
    private int PlayTime = 0;
    private int RingTime;
    private int DefBrCell;
    private int DefBrWiFi;

    public void setSrvTime(long srvTime)
    {
        SrvTime = srvTime;
    }

    public long getSrvTime()
    {
        return SrvTime;
    }

    public void setBeatTime(int beatTime)
    {
        BeatTime = beatTime;
    }

    public int getBeatTime()
    {
        return BeatTime;
    }

    public void setDefLogLevel(int defLogLevel)
    {
        DefLogLevel = defLogLevel;
    }

    public int getDefLogLevel()
    {
        return DefLogLevel;
    }

    public void setLogHttpLFilter(int logHttpLFilter)
    {
        LogHttpLFilter = logHttpLFilter;
    }

    public int getLogHttpLFilter()
    {
        return LogHttpLFilter;
    }

    /**
     * Stores the text unchanged. Nothing here checks that it is a well-formed URL, and the same
     * holds for every URL setter in this class.
     */
    public void setLogHttpUrl(String logHttpUrl)
    {
        LogHttpUrl = logHttpUrl;
    }


    public String getLogHttpUrl()
    {
        return LogHttpUrl;
    }

    public void setLogHttpInt(int logHttpInt)
    {
        LogHttpInt = logHttpInt;
    }

    public int getLogHttpInt()
    {
        return LogHttpInt;
    }


    public void setCntCInt(int cntCInt)
    {
        CntCInt = cntCInt;
    }

    public int getCntCInt()
    {
        return CntCInt;
    }

    public void setCntInt(int cntInt)
    {
        CntInt = cntInt;
    }

    public int getCntInt()
    {
        return CntInt;
    }

    public void setDefCntCUpd(String defCntCUpd)
    {
        DefCntCUpd = defCntCUpd;
    }

    public String getDefCntCUpd()
    {
        return DefCntCUpd;
    }



    public void setDefStCnt(String defStCnt)
    {
        DefStCnt = defStCnt;
    }

    public String getDefStCnt()
    {
        return DefStCnt;
    }

    public void setDefUpdCnt(String defUpdCnt)
    {
        DefUpdCnt = defUpdCnt;
    }

    public String getDefUpdCnt()
    {
        return DefUpdCnt;
    }

    public void setDefChkCnt(String defChkCnt)
    {
        DefChkCnt = defChkCnt;
    }

    public String getDefChkCnt()
    {
        return DefChkCnt;
    }




    public void setDefAudioUrl(String defAudioUrl)
    {
        DefAudioUrl = defAudioUrl;
    }

    public String getDefAudioUrl()
    {
        return DefAudioUrl;
    }

    public void setDefVideoUrl(String defVideoUrl)
    {
        DefVideoUrl = defVideoUrl;
    }

    public String getDefVideoUrl()
    {
        return DefVideoUrl;
    }

    public void setDefSsUrl(String defSsUrl)
    {
        DefSsUrl = defSsUrl;
    }

    public String getDefSsUrl()
    {
        return DefSsUrl;
    }

    public void setDefPLogoUrl(String defPLogoUrl)
    {
        DefPLogoUrl = defPLogoUrl;
    }

    public String getDefPLogoUrl()
    {
        return DefPLogoUrl;
    }

    public void setDefTNailUrl(String defTNailUrl)
    {
        DefTNailUrl = defTNailUrl;
    }

    public String getDefTNailUrl()
    {
        return DefTNailUrl;
    }




    public void setDefHpgUrl(String defHpgUrl)
    {
        DefHpgUrl = defHpgUrl;
    }

    public String getDefHpgUrl()
    {
        return DefHpgUrl;
    }

    public void setDefTpgUrl(String defTpgUrl)
    {
        DefTpgUrl = defTpgUrl;
    }

    public String getDefTpgUrl()
    {
        return DefTpgUrl;
    }



    public void setBufferThreshold(int bufferThreshold)
    {
        BufferThreshold = bufferThreshold;
    }

    public int getBufferThreshold()
    {
        return BufferThreshold;
    }


    public void setPlayTime(int playTime)
    {
        PlayTime = playTime;
    }

    public int getPlayTime()
    {
        return PlayTime;
    }


    public void setRingTime(int ringTime)
    {
        RingTime = ringTime;
    }

    public int getRingTime()
    {
        return RingTime;
    }


    public void setDefBrCell(int defBrCell)
    {
        DefBrCell = defBrCell;
    }

    public int getDefBrCell()
    {
        return DefBrCell;
    }


    public void setDefBrWiFi(int defBrWiFi)
    {
        DefBrWiFi = defBrWiFi;
    }

    public int getDefBrWiFi()
    {
        return DefBrWiFi;
    }


    public void setDefSubs(String defSubs)
    {
        DefSubs = defSubs;
    }

    public String getDefSubs()
    {
        return DefSubs;
    }





    public void setLogSerialLFilter(int logSerialLFilter)
    {
        LogSerialLFilter  =  logSerialLFilter;
    }

    public int getLogSerialLFilter()
    {
        return LogSerialLFilter;
    }

    public void setLogSerialInt(int logSerialInt)
    {
        LogSerialInt = logSerialInt;
    }

    public int getLogSerialInt()
    {
        return LogSerialInt;
    }


    public void setDefMetaUrl(String defMetaUrl)
    {
        DefMetaUrl  =  defMetaUrl;
    }

    public String getDefMetaUrl()
    {
        return DefMetaUrl ;
    }

    public void setDefNotifUrl(String defNotifUrl)
    {
        DefNotifUrl  =  defNotifUrl;
    }

    public String getDefNotifUrl()
    {
        return DefNotifUrl ;
    }

    public void setDefNewsUrl1Url(String defNewsUrl1Url)
    {
        DefNewsUrl1Url  =  defNewsUrl1Url;
    }

    public String getDefNewsUrl1Url()
    {
        return DefNewsUrl1Url ;
    }

    public void setDefNewsUrl2Url(String defNewsUrl2Url)
    {
        DefNewsUrl2Url  =  defNewsUrl2Url;
    }

    public String getDefNewsUrl2Url()
    {
        return DefNewsUrl2Url ;
    }

    public void setDefNewsUrl3Url(String defNewsUrl3Url)
    {
        DefNewsUrl3Url  =  defNewsUrl3Url;
    }

    public String getDefNewsUrl3Url()
    {
        return DefNewsUrl3Url ;
    }


    public void setMetaInt(int metaInt)
    {
        MetaInt = metaInt;
    }

    public int getMetaInt()
    {
        return MetaInt;
    }



}
