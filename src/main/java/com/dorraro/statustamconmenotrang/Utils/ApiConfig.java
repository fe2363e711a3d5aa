/*
 * Holds the server addresses, app key, request paths, action names, list key and default headers
 * as mutable statics. The values shown are start-up defaults, and StatusApplication.onCreate
 * overwrites every one of them except vvsPath before any activity runs.
 */
package com.dorraro.statustamconmenotrang.Utils;

import java.util.HashMap;
import java.util.Map;

public class ApiConfig {

    public static String baseUrl = "http://backend.example";

    public static String mirrorUrl = "http://backend.example";

    public static String appKey = "ssc";

     public static String vvsPath = "/vvs";

    public static String w24Path = "/w24";

    public static String svbPath = "/svb";

    public static String eecPath = "/eec";

    public static String getAction = "get";

     public static String statusAction = "lits";


    public static String listKey = "abc_list";


    /**
     * StatusApplication.onCreate replaces this with a new map holding a User-Agent header.
     */
    public static Map<String, String> defaultHeaders = new HashMap<>();



}
