var ECSWV = {
    addCSS: function (css) {
        var node = document.createElement('style');
        node.innerHTML = css;
        document.getElementsByTagName('head')[0].appendChild(node);
    }
};
