sh /data/data/tool.tiaodu/files/base/governor.sh ondemand
