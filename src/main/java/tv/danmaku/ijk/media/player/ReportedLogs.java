/*
 * Collects diagnostic records for one playback: a DNS lookup record, a playback record and the
 * current network-request record, each a set of string fields that callers write directly.
 * Logexist must be called before getLogNet or getLogPlay return anything; until then both return
 * null. The nested records render themselves as brace-wrapped key:value lines, which toString
 * joins behind a version and URL header. setNetLogs and setPlayerLogs copy selected fields into a
 * caller's map. oneNetLogEnd files the current network record into a bounded history and starts a
 * fresh one.
 */
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportedLogs {
    private static final String kversion = "1.0.0";
    String url;
    public LogDNS logdns = new ReportedLogs.LogDNS();
    public LogPlay logplay = new ReportedLogs.LogPlay();
    public LogNet  lognet  = new ReportedLogs.LogNet();
    /**
     * History of finished network records filled by oneNetLogEnd; none of the getters or toString
     * read it, and clearLog leaves it untouched.
     */
    public LinkedList<LogNet> mNetLogs = new LinkedList<ReportedLogs.LogNet>();

	/**
	 * Set only by Logexist and never reset here, not even by clearLog; while false, both map
	 * getters return null.
	 */
	public boolean LogIsnNull = false;
	

   static class LogDNS {
       public String from  = "";
       public String st    = "";
       public String et    = "";
       public String parser= "";
       public String host  = "";
       public String ip    = "";

       public LogDNS() {}

       /**
        * Writes each field as a {name:value} group, with groups separated by a newline and a comma
        * and a closing brace and newline at the end, e.g. {from:x}\n,{st:y}\n; it appends to the
        * caller's builder rather than replacing its content.
        */
       protected void appendTo(StringBuilder builder) {
           builder.append("{from:")  ; builder.append(this.from );
           builder.append("}\n,{st:"); builder.append(this.st    );
           builder.append("}\n,{et:"); builder.append(this.et    );
           builder.append("}\n,{parser:"); builder.append(this.parser);
           builder.append("}\n,{host:"); builder.append(this.host);
           builder.append("}\n,{ip:"); builder.append(this.ip    );
           builder.append("}\n");
       }

       public void clearLog() {
           this.from = "";
           this.st = "";
           this.et = "";
           this.parser = "";
           this.host = "";
           this.ip = "";
       }

       public String toString() {
           StringBuilder di = new StringBuilder(1024);
           this.appendTo(di);
           return di.toString();
       }
   }
    /**
     * Only sets the flag; calling it again has no further effect.
     */
    public void Logexist() {
        if(!LogIsnNull) {
            LogIsnNull = true;
        }
    }

    /**
     * Resets the three current records and the URL to empty, but keeps the LogIsnNull flag and the
     * mNetLogs history.
     */
    public void clearLog() {

        this.logdns.clearLog();
        this.lognet.clearLog();
        this.logplay.clearLog();
        this.url="";
    }

    /**
     * Reads only the current lognet, not earlier records in mNetLogs, so after oneNetLogEnd it
     * reflects the fresh, empty record.
     */
    public HashMap<String, String> getLogNet() {
        if(LogIsnNull) {
            HashMap<String, String> netLog = new HashMap<String, String>();
            setNetLogs(netLog);
            netLog.put("Url", getLogUrl());
            return netLog;
        }
        else
            return null;
    }
  public HashMap<String, String>  getLogPlay () {
         if(LogIsnNull) {
             HashMap<String, String> playLog = new HashMap<String, String>();
             setPlayerLogs(playLog);
             return playLog;
         }
         else
             return null;
  }

    public String getLogUrl() {
        return this.url;
    }

    public String getPlayLog() {
        return toString();
    }
  
  public static class LogNet {

      public String fd    = "";
      public String port  = "";
      public String family= "";
      public String sft   = "";
      public String rft   = "";
      public String hc    = "";
      public String fs    = "";
      public String reqheader  = "";
      public String respheader  = "";
      public String retrycount  = "";
      public String location = "";
      public String referer = "";
			/**
			 * Defaults to the string 0 rather than empty, and clearLog restores that value.
			 */
			public String error   = "0";
			public String ip      = "";
      /**
       * Copy-on-write list, so writers may append while another thread reads; appendTo and
       * clearLog also lock on it.
       */
      public List<String> errstack = new CopyOnWriteArrayList<String>();
      protected void appendTo(StringBuilder builder) {
          builder.append("{fd:")           ; builder.append(this.fd);
          builder.append("}\n,{ip:")         ; builder.append(this.ip);
          builder.append("}\n,{port:")       ; builder.append(this.port);
          builder.append("}\n,{family:")     ; builder.append(this.family);
          builder.append("}\n,{sft:")       ; builder.append(this.sft);
          builder.append("}\n,{rft:")       ; builder.append(this.rft);
          builder.append("}\n,{fs:")         ; builder.append(this.fs);
          builder.append("}\n,{reqheader:")  ; builder.append(this.reqheader);
          builder.append("}\n,{respheader:") ; builder.append(this.respheader);
          builder.append("}\n,{location:")   ; builder.append(this.location);
          builder.append("}\n,{retrycount:") ; builder.append(this.retrycount);
          builder.append("}\n,{referer:")    ; builder.append(this.referer);
          builder.append("}\n,{error:")      ; builder.append(this.error);
          builder.append("}\n,{hc:")         ; builder.append(this.hc);
          // Each stack entry is followed by a comma and a newline, so an empty list yields just
          // the braces; the lock keeps size and get consistent with a concurrent clearLog.
          builder.append("}\n,{errstack:")   ; synchronized (errstack) {
                                                 for(int i = 0;i < errstack.size();i++) {
                                                         builder.append(errstack.get(i));
                                                         builder.append(",\n");
                                                 }
                                                 builder.append("}\n");
                                               }
      }

      public void clearLog() {
          this.fd = "";
          this.ip = "";
          this.port  = "";
          this.family= "";
          this.sft   = "";
          this.rft   = "";
          this.hc    = "";
          this.fs    = "";
          this.respheader  = "";
          this.reqheader  = "";
          this.location = "";
          this.retrycount  = "";
          this.referer = "";
          this.error   = "0";
          synchronized (errstack) {errstack.clear();}
      }
      public String toString() {
          StringBuilder di = new StringBuilder(1024);
          this.appendTo(di);
          return di.toString();
      }

  }
  public static class LogPlay {

      public String pt = "",
           rt = "",
           et = "";
      public List<String> buffing = new CopyOnWriteArrayList<String>();
			public String ft = "",
			     mvid = "",
			     acodec = "",
			     vcodec = "";
      /**
       * Mutable builder, so clearLog empties it in place instead of replacing it; setPlayerLogs
       * does not copy it.
       */
      public StringBuilder complete = new StringBuilder(128);
      public String prepare = "";
      public String errorinfo = "";

      protected void appendTo(StringBuilder builder) {
          builder.append("{pt:"); builder.append(this.pt);
          builder.append("}\n,{rt:"); builder.append(this.rt);
          builder.append("}\n,{et:"); builder.append(this.et);
          builder.append("}\n,{buffing:");
                  // The for-each over the copy-on-write list walks a snapshot, so entries added
                  // during rendering are not printed.
                  for(String s : this.buffing) {builder.append(s);builder.append(",\n");}
          builder.append("}\n,{ft:"); builder.append(this.ft);
          builder.append("}\n,{mvid:"); builder.append(this.mvid);
          builder.append("}\n,{acodec:"); builder.append(this.acodec);
          builder.append("}\n,{vcodec:"); builder.append(this.vcodec);
          builder.append("}\n,{complete:"); builder.append(this.complete);
          builder.append("}\n,{prepare:"); builder.append(this.prepare);
          builder.append("}\n,{errorinfo:"); builder.append(this.errorinfo);
          builder.append("}\n");
      }


      public void clearLog() {
          this.pt = "";
          this.rt = "";
          this.et = "";
          this.buffing.clear();
          this.ft = "";
          this.mvid = "";
          this.acodec = "";
          this.vcodec = "";
          this.complete.delete(0, this.complete.length());
          this.prepare = "";
          this.errorinfo = "";
      }
      public String toString() {
          StringBuilder di = new StringBuilder(1024);
          this.appendTo(di);
          return di.toString();
      }
  }
	/**
	 * Moves the current record into the history and replaces lognet with a new object, so later
	 * writes through lognet no longer change the filed record. Once an add makes the size 11, the
	 * first record is kept and the second is removed: with records 1 to 11 stored, the list
	 * becomes 1, 3, ..., 11, so the earliest record survives and the size stays at 10.
	 */
	public void oneNetLogEnd() {
		mNetLogs.add(lognet);
		// keep the first entry and drop the one after it once more than 10 are stored
		if(mNetLogs.size() > 10) {
			LogNet first = mNetLogs.pop();
			mNetLogs.pop();		
			mNetLogs.addFirst(first);
		}
		lognet = new LogNet();
	}
	/**
	 * Copies the error stack into the map under the key errstack, capped near 30 KB of text. The
	 * loop adds entry lengths until the running total reaches 30*1024, and it includes the entry
	 * that crosses that limit. With entries of 20000 characters, the first brings the total to
	 * 20000, still below 30720, so the second is added too (40000), and the loop stops with end at
	 * 2. Any exception is printed and leaves the key unset.
	 */
	public  synchronized void  setNetErrorStack(HashMap<String, String> netLog) {
		int end=0;
		int resultlen=0;
		try {
					 for(;end <lognet.errstack.size() && resultlen < 30*1024;) {
						resultlen += lognet.errstack.get(end).length();
						end++;
					 }
		      // When every entry fits, the whole list is rendered; otherwise only the first end
		      // entries are, in the list's bracketed, comma-separated form.
		      if(end == lognet.errstack.size()) netLog.put("errstack", lognet.errstack.toString());
		      else netLog.put("errstack",  lognet.errstack.subList(0, end).toString());
		 }catch(Exception e) {
			 e.printStackTrace();	
		}
	}

    /**
     * Keys match the LogNet field names, and setNetErrorStack adds errstack last.
     */
    public void setNetLogs(HashMap<String, String> netLog) {
        netLog.put("ip"        , lognet.ip);
        netLog.put("fd"        ,lognet.fd);
        netLog.put("port"      ,lognet.port);
        netLog.put("family"    ,lognet.family);
        netLog.put("sft"      ,lognet.sft);
        netLog.put("rft"      ,lognet.rft);
        netLog.put("hc"       ,lognet.hc);
        netLog.put("fs"        ,lognet.fs);
        netLog.put("reqheader",lognet.reqheader);
        netLog.put("respheader",lognet.respheader);
        netLog.put("location"  ,lognet.location);
        netLog.put("retrycount",lognet.retrycount);
        netLog.put("referer"  ,lognet.referer);
        netLog.put("error"      ,lognet.error);
				setNetErrorStack(netLog);
    }
    /**
     * Some keys differ from the field names (ac, vc, prepared), version is added, and complete and
     * errorinfo are not copied.
     */
    public void setPlayerLogs (HashMap<String, String> playLog) {
        playLog.put("pt"  , logplay.pt);
        playLog.put("rt"  , logplay.rt);
        playLog.put("et"  , logplay.et);
        playLog.put("buffing"   , logplay.buffing.toString());
        playLog.put("ft"  , logplay.ft);
        playLog.put("mvid", logplay.mvid);
        playLog.put("ac"  , logplay.acodec);
        playLog.put("vc"  , logplay.vcodec);
        playLog.put("prepared", logplay.prepare);
        playLog.put("version"   , getVersion());
    }

    /**
     * Renders a header of version and URL, each line ended by CRLF, then the DNS, play and current
     * network records in that order; the history in mNetLogs is not included.
     */
    public String toString() {
        StringBuilder di = new StringBuilder(4096);
        di.append("Log version:");di.append(getVersion());di.append("\r\n");
        di.append("URL:");di.append(getLogUrl());di.append("\r\n");
        di.append("dns log:");    this.logdns.appendTo(di);
        di.append("play log:");   this.logplay.appendTo(di);
        di.append("net logs:");   this.lognet.appendTo(di);
        return di.toString();
    }

    public String getVersion() {
        return kversion;
    }
}
