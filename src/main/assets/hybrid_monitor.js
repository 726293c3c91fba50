(function () {
    if (window.hybridMonitor) {
        return;
    }
    function send(data) {
        if (window.YixinJSBridge) {
            window.YixinJSBridge.call('hybridMonitor', data);
        }
    }
    window.addEventListener('error', function (e) {
        send({type: 'error', error: e.message + ' (' + e.filename + ':' + e.lineno + ')'});
    });
    window.hybridMonitor = {
        getStatistics: function () {
            var p = window.performance, s = {serviceWorker: ('serviceWorker' in navigator) ? 1 : 2};
            if (p && p.navigation) {
                s.navigation = JSON.stringify({type: p.navigation.type, redirectCount: p.navigation.redirectCount});
            }
            if (p && p.timing) {
                s.pagePerformance = JSON.stringify(p.timing);
            }
            if (p && p.getEntriesByType) {
                var r = p.getEntriesByType('resource');
                s.resourceTotalCount = r.length;
                s.resourcePerformance = JSON.stringify(r);
            }
            send({type: 'statistics', statistics: s});
        }
    };
})();
