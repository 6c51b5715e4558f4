package live.youtv.tv.model
