/*
 * Holds five monitoring settings as mutable ints: cpu, ram, a history value for each, and a
 * display column count.
 */
package com.drarelix.task.ssh.pojo;

public class MonitorConfigPojo {

    /**
     * The only constructor assigns all five fields, so these initial values are replaced on
     * construction. Both history values start as 180000.
     */
    int cpu = 1000;
    int ram = 1500;
    int ramHistory = 3 * 60 * 1000;
    int cpuHistory = 3 * 60 * 1000;
    int displayColumn = 3;

    public MonitorConfigPojo(int cpu, int ram, int ramHistory, int cpuHistory, int displayColumn) {
        this.cpu = cpu;
        this.ram = ram;
        this.ramHistory = ramHistory;
        this.cpuHistory = cpuHistory;
        this.displayColumn = displayColumn;
    }

    public int getCpuHistory() {
        return cpuHistory;
    }

    public void setCpuHistory(int cpuHistory) {
        this.cpuHistory = cpuHistory;
    }

    public int getCpu() {
        return cpu;
    }

    public void setCpu(int cpu) {
        this.cpu = cpu;
    }

    public int getRam() {
        return ram;
    }

    public void setRam(int ram) {
        this.ram = ram;
    }

    public int getRamHistory() {
        return ramHistory;
    }

    public void setRamHistory(int ramHistory) {
        this.ramHistory = ramHistory;
    }

    public int getDisplayColumn() {
        return displayColumn;
    }

    public void setDisplayColumn(int displayColumn) {
        this.displayColumn = displayColumn;
    }
}
