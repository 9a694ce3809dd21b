/*
 * Samples app and whole-system CPU usage and system memory usage as whole percentages. From
 * Android O, queryCpuUsage runs top once and queues a system figure, plus an app figure when this
 * process's row appears; the getters poll those queues and return 0 when they are empty. Below O,
 * the getters read /proc/stat and this process's stat file and compare them with totals kept from
 * the previous call, so the first call returns 0. The open files and previous totals live in
 * static fields shared across calls, and both lower-version getters reuse one /proc/stat handle.
 * Memory usage combines ActivityManager's available memory with the MemTotal line of
 * /proc/meminfo.
 */
package org.dalsano.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Queue;

public class CpuUtil {

    /**
     * Totals from the previous getSysCpuUsageForLowerVersion call, null until its first call.
     */
    public static Long mLastSysCpuTime;

    public static Long mLastSysIdleTime;

    /**
     * Totals from the previous getAppCpuUsageForLowerVersion call, kept apart from the system
     * totals so the two getters do not move each other's baseline.
     */
    public static Long mLastCpuTime;

    public static Long mLastAppCpuTime;

    /**
     * Opened lazily and rewound with seek(0) on later calls instead of being reopened.
     */
    public static RandomAccessFile mProcStatFile;

    public static RandomAccessFile mAppStatFile;
    //存放appCpu使用率的队列
    public static Queue<Integer> appCpuUsage = new LinkedList<>();

    //存放sysCpu使用率的队列
    public static Queue<Integer> sysCpuUsage = new LinkedList<>();

    public static RandomAccessFile memInfoFile;//读取meminfo文件，用来获取全部内存大小

    /**
     * 获取app的Cpu使用率
     * 低版本直接使用RandomAccessFile来读取
     * 高版本使用top
     *
     * @return app的CPU使用率
     */
    public static int getAppCpuUsage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getAppCpuUsageForHigherVersion();
        } else {
            return getAppCpuUsageForLowerVersion();
        }
    }

    /**
     * 获取app的Cpu使用情况，将其保存进appCpuUsage
     */
    public static void queryCpuUsage() {

        Process process = null;

        try {
            // One pass of top; the header row containing CPU fixes which whitespace-separated
            // column holds each later row's CPU figure.
            process = Runtime.getRuntime().exec("top -n 1");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            int cpuIndex = -1;
            String[] cpuInfoArray;
            int appUsage = 0;

            float sysAllCpuUsage = 0.0f;
            float sysCurrentCpuUsage;

            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    Thread.sleep(1);
                    continue;
                }
                // A header line only updates the column index; rows seen before any header fall to
                // the else branch below and are skipped.
                int tempIndex = getCPUIndex(line);
                if (tempIndex != -1) {
                    cpuIndex = tempIndex;
                    Thread.sleep(1);
                    continue;
                }
                if (cpuIndex != -1) {
                    //根据 空格分割字符串
                    cpuInfoArray = line.split("\\s+");
                    // Rows with too few columns to reach the CPU index are skipped.
                    if (cpuInfoArray.length <= cpuIndex) {
                        Thread.sleep(1);
                        continue;
                    }
                    String cpuInfo = cpuInfoArray[cpuIndex];
                    // A trailing percent sign is dropped so the value parses as a float.
                    if (cpuInfo.endsWith("%")) {
                        cpuInfo = cpuInfo.substring(0, cpuInfo.lastIndexOf("%"));
                    }
                    //对app：判断是否是app的cpu利用率
                    if (line.startsWith(android.os.Process.myPid() + " ") && appUsage == 0) {

                        appUsage = Math.round(Float.parseFloat(cpuInfo) / Runtime.getRuntime().availableProcessors());
                        appCpuUsage.offer(appUsage);
                    }
                    //对sys：累加所有cpu利用率
                    float cpuUsageCurrent;
                    // Every data row, this process's included, adds to the system sum; a value
                    // that is not a number adds 0.
                    try {
                        cpuUsageCurrent = Float.parseFloat(cpuInfo);
                    } catch (NumberFormatException numberFormatException) {
                        cpuUsageCurrent = 0.0f;
                    }
                    sysAllCpuUsage += cpuUsageCurrent;
                } else {
                    Thread.sleep(1);
                }
            }
            // After all rows, the sum is spread over the processors: rows totalling 240 on 8
            // processors give 30. An exception skips this step, so that run queues no system
            // figure.
            sysCurrentCpuUsage = Math.round(sysAllCpuUsage / Runtime.getRuntime().availableProcessors());
            sysCpuUsage.offer((int) (sysCurrentCpuUsage));
        } catch (IOException | InterruptedException exception) {
            exception.printStackTrace();
        } finally {
            // The top process is destroyed whether or not reading finished.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 返回app的Cpu使用率，从top -n 1命令获得
     *
     * @return app的Cpu使用率
     */
    public static int getAppCpuUsageForHigherVersion() {
        //检查队列
        if (appCpuUsage != null && appCpuUsage.size() > 0) {
            // Each call takes one queued figure, so values are consumed in the order queryCpuUsage
            // produced them.
            return appCpuUsage.poll();
        } else {
            return 0;
        }
    }

    /**
     * 低版本：1.首先计算一下两个临界点的cpu时间，并且计算两个临界点的app的cpu时间
     * 2.用这两个临界点的差值之比来计算占用率
     */
    public static int getAppCpuUsageForLowerVersion() {
        int ret = 0;
        try {
            // If either file is missing, both are opened again; an already open /proc/stat is
            // closed first so its handle is not left open.
            if (mProcStatFile == null || mAppStatFile == null) {
                if (mProcStatFile != null) {
                    mProcStatFile.close();
                }
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            }
            String procStatString = mProcStatFile.readLine();
            String appStatString = mAppStatFile.readLine();
            // The aggregate /proc/stat line is cpu followed by two spaces, so splitting on single
            // spaces leaves an empty token and the counters start at index 2.
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");
            long totalCpuTime = 0;
            // All counters of the aggregate line are summed as the total, in jiffies across all
            // cores; a non-numeric token returns 0 without updating the baseline.
            for (int i = 2; i < procStats.length; i++) {
                try {
                    totalCpuTime = totalCpuTime + Long.parseLong(procStats[i]);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            long appCpuTime;

            try {
                // Indexes 13 and 14 are the process's user and system times (utime and stime) in
                // jiffies.
                appCpuTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);
            } catch (NumberFormatException e) {
                return 0;
            }

            // The first call only stores the baseline and returns 0.
            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = totalCpuTime;
                mLastAppCpuTime = appCpuTime;
                return ret;
            }
            // The usage is the app's share of the elapsed total time: 50 app jiffies over 1000
            // total gives 5. An unchanged total leaves 0 and avoids dividing by zero, but the
            // baseline is still updated.
            if (totalCpuTime - mLastCpuTime > 0) {
                ret = (int) ((appCpuTime - mLastAppCpuTime) * 100 / (totalCpuTime - mLastCpuTime));
            }
            mLastCpuTime = totalCpuTime;
            mLastAppCpuTime = appCpuTime;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取top命令的输出中CPU所占的下标位置
     *
     * @param line 输出中的一行
     * @return 返回的下标
     */
    public static int getCPUIndex(String line) {
        // Returns the index of the first whitespace-separated token containing CPU, for example 3
        // for a header PID USER S %CPU ARGS, or -1 when the line has none.
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取全部cpu使用率
     */
    public static int getSystemCpuUsage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getSysCpuUsageForHigherVersion();
        } else {
            return getSysCpuUsageForLowerVersion();
        }
    }


    /**
     * 获取CPU占有率
     * 通过/proc/stat我们可以知道系统自从启动后所经历的各项操作的CPU时间（单位：jiffies），
     * 由于是自从启动后的累计值，所以要测试CPU占用率，首先要测试某两个时刻系统的各个CPU时间，然后计算它们的差，
     * 用差值之比来计算占用率。
     */
    public static int getSysCpuUsageForLowerVersion() {
        int ret = 0;
        try {
            // Shares the /proc/stat handle with getAppCpuUsageForLowerVersion; the rewind lets
            // each of them read the first line.
            if (mProcStatFile == null) {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
            } else {
                mProcStatFile.seek(0L);
            }
            String procStatString = mProcStatFile.readLine();
            String[] procStats = procStatString.split(" ");
            // Indexes 2 to 8 are user, nice, system, idle, iowait, irq and softirq of the
            // aggregate line; later counters are not part of this total.
            Long user = Long.parseLong(procStats[2]);
            Long nice = Long.parseLong(procStats[3]);
            Long system = Long.parseLong(procStats[4]);
            Long idle = Long.parseLong(procStats[5]);
            Long iowait = Long.parseLong(procStats[6]);
            Long irq = Long.parseLong(procStats[7]);
            Long softirq = Long.parseLong(procStats[8]);

            Long totalCpuTime = user + nice + system + idle + iowait + irq + softirq;

            Long idleCpuTime = Long.parseLong(procStats[5]);

            // The first call only stores the baseline and returns 0.
            if (mLastSysCpuTime == null && mLastSysIdleTime == null) {
                mLastSysCpuTime = totalCpuTime;
                mLastSysIdleTime = idleCpuTime;
                return 0;
            }

            if (totalCpuTime - mLastSysCpuTime > 0) {
                // Busy time now minus busy time before, over the total elapsed time: a last total
                // of 10000 with idle 8000 and a current total of 11000 with idle 8600 give (2400 -
                // 2000) * 100 / 1000 = 40.
                ret = (int) ((totalCpuTime - idleCpuTime - (mLastSysCpuTime - mLastSysIdleTime)) * 100 / (totalCpuTime - mLastSysCpuTime));
            }
            mLastSysCpuTime = totalCpuTime;
            mLastSysIdleTime = idleCpuTime;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * 适配高版本：返回sys的Cpu使用率
     * 从top -n 1命令获得的数据中得出
     *
     * @return sys的Cpu使用率
     */
    public static int getSysCpuUsageForHigherVersion() {
        //检查队列
        if (sysCpuUsage != null && sysCpuUsage.size() > 0) {
            return sysCpuUsage.poll();
        } else {
            return 0;
        }
    }

    /**
     * 由于双精度类型采用二进制的表示方式，所以无法精确表示十进制的数据。
     * 所以在需要精确进行运算的时候使用java.math.BigDecimal类
     * 提供精确的浮点数运算，包括加减乘除和四舍五入。
     */
    public static double div(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the shortest decimal form, so 0.1 becomes exactly
        // 0.1 rather than its binary expansion. The quotient is rounded half up to scale places,
        // so div(2, 3, 2) gives 0.67; a zero divisor makes BigDecimal throw ArithmeticException.
        BigDecimal exactDividend = new BigDecimal(Double.toString(dividend));
        BigDecimal exactDivisor = new BigDecimal(Double.toString(divisor));
        return exactDividend.divide(exactDivisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Gets memory Usage
     */
    public static int getMemUsage(Context context) {
        //获得 系统 可用内存：
        long restSize = getAvailableMemory(context);

        //获得 系统 总内存：
        long totalSize = getTotalMemory();

        // A zero total, as when meminfo cannot be read, gives 0 instead of dividing. Otherwise 8
        // GiB total with 2 GiB available gives 75.00, and the int cast drops the decimals.
        double usage = (0 != totalSize) ? div((totalSize - restSize) * 100, totalSize, 2) : 0;

        return (int) usage;
    }

    /**
     * 获取系统可用内存数
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills availMem in, in bytes.
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem;
    }

    /**
     * 获取系统总内存数
     */
    public static long getTotalMemory() {
        // 系统内存信息文件:
        long lengthInKB = 0;
        try {
            if (null == memInfoFile) {
                memInfoFile = new RandomAccessFile("/proc/meminfo", "r");
            } else {
                memInfoFile.seek(0L);
            }

            //获取单位是KB:
            String memoryLineString = memInfoFile.readLine();
            // Only the first meminfo line is read, and the digits after MemTotal: are kept, so
            // MemTotal: 3809036 kB gives 3809036 KB, returned in bytes. Any failure leaves the
            // result at 0.
            String subMemoryLine = memoryLineString.substring(memoryLineString.indexOf("MemTotal:"));
            lengthInKB = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lengthInKB * 1024;

    }
}
